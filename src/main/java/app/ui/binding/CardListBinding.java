/*
 * Gives typed access to the cardList layout: a MaterialCardView holding two buttons, a
 * RecyclerView, a spacer view and two text views. inflate builds the tree, and bind finds each
 * child by id, stops with an exception at the first one that is missing, and otherwise hands them
 * all to the private constructor. Three fields read ids with different names: leftButton comes
 * from actionButton, titleText from headerText and footerText from bottomText.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardListBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView root;

    /**
     * Filled from the actionButton id, not from an id named leftButton.
     */
    @NonNull
    public final MaterialButton leftButton;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final MaterialButton rightButton;

    @NonNull
    public final View spacer;

    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * Arguments of the same type, such as the two buttons or the two text views, can be swapped
     * without a compile error, so their order here must match the call in bind.
     */
    private CardListBinding(@NonNull MaterialCardView root, @NonNull MaterialButton leftButton,
            @NonNull RecyclerView itemList, @NonNull MaterialButton rightButton,
            @NonNull View spacer, @NonNull MaterialTextView footerText,
            @NonNull MaterialTextView titleText) {
        this.root = root;
        this.leftButton = leftButton;
        this.itemList = itemList;
        this.rightButton = rightButton;
        this.spacer = spacer;
        this.footerText = footerText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attach at false lets the inflater build layout params
        // for that parent; attaching, when requested, happens as a separate step just after.
        View root = inflater.inflate(R.layout.cardList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        // Records the id under lookup so the failure path below the block can name it.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            // The order of lookups decides which id an error reports when several are missing;
            // spacer is checked first.
            id = R.id.spacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.actionButton;
            MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.rightButton;
            MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.headerText;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.bottomText;
            MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root must be a MaterialCardView, or this cast throws ClassCastException.
            return new CardListBinding((MaterialCardView) rootView, leftButton, itemList, rightButton,
                    spacer, footerText, titleText
            );
        }
        // The message carries the resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
