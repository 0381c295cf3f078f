/*
 * Gives typed access to a small section made of two MaterialDivider views and a text view inside a
 * ConstraintLayout. It has no inflate method, so it is reached only through bind.
 * CardItemBinding2, for example, calls bind on the view it finds under its dividerSection id.
 */
package app.ui.binding;


import app.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public final class DividerPairBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialDivider firstDivider;

    @NonNull
    public final MaterialDivider secondDivider;

    /**
     * Filled from the dividerTitle id; the constructor calls this view titleText.
     */
    @NonNull
    public final MaterialTextView detailText;

    private DividerPairBinding(@NonNull ConstraintLayout root,
            @NonNull MaterialDivider firstDivider, @NonNull MaterialDivider secondDivider,
            @NonNull MaterialTextView titleText) {
        this.root = root;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.detailText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * When this bind is called from an enclosing binding's bind, a failure here propagates out of
     * it, so the reported id is one of these three and not the outer section's id.
     */
    @NonNull
    public static DividerPairBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            id = R.id.firstDivider;
            MaterialDivider firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = R.id.secondDivider;
            MaterialDivider secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = R.id.dividerTitle;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The view passed in must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException.
            return new DividerPairBinding((ConstraintLayout) rootView, firstDivider, secondDivider,
                    titleText
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
