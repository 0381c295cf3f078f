/*
 * Wraps an inflated R.layout.rootLayout tree, exposing only its root. bind does no child lookups,
 * so the only check is for a null view.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.rootLayout, which exposes only its ConstraintLayout root and no child
 * views.
 */
public final class RootLayoutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    private RootLayoutBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RootLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Attaching is done by the explicit addView below, which needs a non-null parent when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.rootLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RootLayoutBinding bind(@NonNull View rootView) {
        // This is the only check in bind, because there are no child ids to look up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // If the view is not a ConstraintLayout, this cast throws ClassCastException.
        return new RootLayoutBinding((ConstraintLayout) rootView);
    }
}
