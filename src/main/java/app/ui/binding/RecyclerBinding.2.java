/*
 * inflate creates the view tree from the recycler layout, and bind then resolves the single
 * RecyclerView by id. bind throws, naming the id, when the RecyclerView is absent, so any binding
 * it returns holds both the root and the list.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a LinearLayout root with one RecyclerView, inflated from R.layout.recycler. It also
 * offers a no-parent inflate.
 */
public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null and false, so nothing is attached and the root gets no parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent informs the layout params only; attaching happens just after, if requested.
        View root = inflater.inflate(R.layout.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // When the block is left early, id is still set to recyclerView, which is the name the
        // error message reports.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new RecyclerBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
