/*
 * Wraps an inflated R.layout.textList tree as a ConstraintLayout root with a TextView and a
 * RecyclerView. The inflate overloads produce the tree and forward it to bind. bind looks up the
 * text view, then the list, and builds the holder only after both are found.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the R.layout.textList layout. bind checks each child before building one, so
 * no field is ever null.
 */
public final class TextListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * This field is filled from the view with id R.id.textView.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView recyclerView;

    private TextListBinding(@NonNull ConstraintLayout root,
                            @NonNull TextView titleView,
                            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root is inflated without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextListBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent with false gives the root matching layout params without attaching it.
        // The addView below attaches it only on request, so parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.textList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TextListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set to that view's id. If both are missing,
        // R.id.textView is the one reported, because it is checked first.
        missingId:
        {
            id = R.id.textView;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new TextListBinding((ConstraintLayout) rootView, titleView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
