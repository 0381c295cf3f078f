/*
 * Wraps the frame layout, whose root is a FrameLayout with no child views bound, so the binding
 * holds only the root. inflate builds the view and bind casts it.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    private FrameLayoutBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with the parent supplying layout params; the view is attached
        // afterwards only on request.
        View root = inflater.inflate(R.layout.frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View rootView) {
        // With no child lookups, this check on rootView is the only validation, and a root that is
        // not a FrameLayout then fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FrameLayoutBinding((FrameLayout) rootView
        );
    }
}
