/*
 * Collects typed references to the root, the circular progress indicator and the RecyclerView of
 * an inflated R.layout.progressList tree. The inflate overloads create the tree and route it
 * through bind. bind looks up the indicator first and the list second, and constructs an instance
 * only when both exist.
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

/**
 * Holds the views of the R.layout.progressList layout. Instances come only from bind, which
 * checks every child first, so all public fields are non-null.
 */
public final class ProgressListBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is private so that instances come from bind, which checks each lookup first.
     */
    private ProgressListBinding2(@NonNull ConstraintLayout root,
                                 @NonNull CircularProgressIndicator progressIndicator,
                                 @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressListBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressListBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // A non-null parent only shapes the layout params here. Attaching is the job of the
        // addView call, which runs only when attachToParent is true and then needs parent to be
        // non-null.
        View view = inflater.inflate(R.layout.progressList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProgressListBinding2 bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id naming the view just searched. When
        // both views are absent, progressIndicator is reported because it is checked first.
        missingId:
        {
            id = R.id.progressIndicator;
            CircularProgressIndicator progressIndicator =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The casts require the root to be a ConstraintLayout and the two children to be of
            // the declared types; otherwise a ClassCastException is thrown.
            return new ProgressListBinding2((ConstraintLayout) rootView, progressIndicator,
                    recyclerView);
        }
        // This builds the message from the full resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
