/*
 * Wraps an inflated R.layout.fragmentHost tree so callers get its ConstraintLayout root and one
 * FragmentContainerView as typed fields. Both inflate overloads inflate the layout and end in
 * bind. bind checks the single container id and only then calls the private constructor.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the R.layout.fragmentHost layout: a ConstraintLayout root around a single
 * FragmentContainerView. bind checks the container before building one.
 */
public final class FragmentHostBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * This field is filled from the view with id R.id.fragmentContainer.
     */
    @NonNull
    public final FragmentContainerView container;

    private FragmentHostBinding(@NonNull ConstraintLayout root,
                                @NonNull FragmentContainerView container) {
        this.root = root;
        this.container = container;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is used only for layout params. The view is added to parent just when
        // attachToParent is true, which needs a non-null parent.
        View view = inflater.inflate(R.layout.fragmentHost, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        int id;
        // If the container lookup fails, control leaves the block with id still set to
        // R.id.fragmentContainer, so the message names that id.
        missingId:
        {
            id = R.id.fragmentContainer;
            FragmentContainerView container =
                    (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new FragmentHostBinding((ConstraintLayout) rootView, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
