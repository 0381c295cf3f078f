/*
 * Gives typed access to the chipList layout: a ConstraintLayout root holding a ChipGroup, a
 * LinearLayout, a circular progress indicator and a RecyclerView. Either inflate variant builds
 * the view tree and passes it to bind. bind finds the four children by id and throws an exception
 * naming the first one that is missing. Every field is final and is set once in the private
 * constructor.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ChipListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    private ChipListBinding(@NonNull ConstraintLayout root, @NonNull ChipGroup chipGroup,
            @NonNull LinearLayout contentLayout,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.chipGroup = chipGroup;
        this.contentLayout = contentLayout;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChipListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root gets no parent-based layout params
        // and the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChipListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached even when a parent is given; here the parent only shapes
        // the layout params.
        View root = inflater.inflate(R.layout.chipList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChipListBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress for the error message.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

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

            // chipGroup is looked up last even though it is the first constructor argument; the
            // order of lookups, not the order of fields, decides which id is reported.
            id = R.id.chipGroup;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException at this cast.
            return new ChipListBinding((ConstraintLayout) rootView, chipGroup, contentLayout,
                    progressIndicator, recyclerView);
        }
        // Produces the resource name in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
