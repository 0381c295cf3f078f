/*
 * Gives typed access to the progressList layout: a ConstraintLayout with a circular progress
 * indicator and a RecyclerView. Either inflate variant builds the tree and passes it to bind. bind
 * finds both children by id or throws an exception naming the first one that is missing.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    private ProgressListBinding(@NonNull ConstraintLayout root,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach; the caller must place the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; attaching is a separate, later step.
        View root = inflater.inflate(R.layout.progressList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup for the error path.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            // progressIndicator is checked first, so if both children are missing the error names
            // it.
            id = R.id.progressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, or it throws ClassCastException.
            return new ProgressListBinding((ConstraintLayout) rootView, progressIndicator, recyclerView
            );
        }
        // The report uses the resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
