package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds an included footer by its LinearLayout root. Bind only, for the included layout.
 */
public final class IncludedFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private IncludedFooterBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedFooterBinding bind(@NonNull View rootView) {
        return new IncludedFooterBinding((LinearLayout) rootView);
    }
}
