/*
 * Gives typed access to the views of the cardItem layout: a MaterialCardView holding eleven child
 * views plus a nested divider section. inflate builds the view tree and hands it to bind, which
 * looks up each child by id, wraps the divider part in its own DividerPairBinding, and stores
 * everything in final fields through the private constructor. Several fields take their view from
 * an id with a different name, so the field you read is not always named like the id in the
 * layout. Instances are created only through bind and hold no other state.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class CardItemBinding2 implements ViewBinding {
    /**
     * The root is private and reached only through getRoot, which narrows the return type to
     * MaterialCardView.
     */
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ShapeableImageView avatarImage;

    /**
     * Filled from the view with id bottomText, not from an id named disclaimer.
     */
    @NonNull
    public final MaterialTextView disclaimer;

    /**
     * Wraps the section found under the dividerSection id; that section's three views are reached
     * through this object.
     */
    @NonNull
    public final DividerPairBinding dividerSection;

    /**
     * Filled from the favoriteButton id.
     */
    @NonNull
    public final MaterialButton signupBtn;

    /**
     * Filled from the extraButton id.
     */
    @NonNull
    public final MaterialButton loginBtn;

    /**
     * Filled from the priceText id; it is a text view, not a button.
     */
    @NonNull
    public final MaterialTextView tertiaryBtn;

    /**
     * Filled from the ratingText id; it is also a text view.
     */
    @NonNull
    public final MaterialTextView quaternaryBtn;

    @NonNull
    public final View separator;

    /**
     * Filled from the subtitleText id.
     */
    @NonNull
    public final MaterialTextView subtitle;

    @NonNull
    public final ShapeableImageView thumbnailImage;

    /**
     * Filled from the titleText id.
     */
    @NonNull
    public final MaterialTextView title;

    /**
     * The parameters keep the layout id names while the fields use other names, so the assignments
     * below are the only record of which view lands in which field. Swapping two arguments of the
     * same type would still compile and would mix up the views without any error.
     */
    private CardItemBinding2(@NonNull MaterialCardView root, @NonNull MaterialButton actionButton,
            @NonNull ShapeableImageView avatarImage, @NonNull MaterialTextView dateText,
            @NonNull DividerPairBinding dividerSection, @NonNull MaterialButton favoriteButton,
            @NonNull MaterialButton extraButton, @NonNull MaterialTextView priceText,
            @NonNull MaterialTextView ratingText, @NonNull View separator,
            @NonNull MaterialTextView subtitleText, @NonNull ShapeableImageView thumbnailImage,
            @NonNull MaterialTextView titleText) {
        this.root = root;
        this.actionButton = actionButton;
        this.avatarImage = avatarImage;
        this.disclaimer = dateText;
        this.dividerSection = dividerSection;
        this.signupBtn = favoriteButton;
        this.loginBtn = extraButton;
        this.tertiaryBtn = priceText;
        this.quaternaryBtn = ratingText;
        this.separator = separator;
        this.subtitle = subtitleText;
        this.thumbnailImage = thumbnailImage;
        this.title = titleText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static CardItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build matching layout params, but false defers
        // attaching; the view is added below only on request and is then bound.
        View root = inflater.inflate(R.layout.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a layout missing a view throws even though the root may
        // already sit in the parent.
        return bind(root);
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so that after a break the code below the block can
        // name exactly the view that failed.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss. If both thumbnailImage
            // and bottomText are absent, only thumbnailImage is named in the error.
            id = R.id.thumbnailImage;
            ShapeableImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.titleText;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.extraButton;
            MaterialButton extraButton = ViewBindings.findChildViewById(rootView, id);
            if (extraButton == null) {
                break missingId;
            }

            id = R.id.dividerSection;
            View dividerS = ViewBindings.findChildViewById(rootView, id);
            if (dividerS == null) {
                break missingId;
            }
            // A missing view inside the divider section throws from DividerPairBinding.bind, so
            // the error names that inner id rather than dividerSection.
            DividerPairBinding dividerSection = DividerPairBinding.bind(dividerS);

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.favoriteButton;
            MaterialButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.priceText;
            MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.ratingText;
            MaterialTextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.bottomText;
            MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // The root must itself be a MaterialCardView; any other root type throws
            // ClassCastException here, after all the lookups have passed.
            return new CardItemBinding2((MaterialCardView) rootView, actionButton, avatarImage, dateText,
                    dividerSection, favoriteButton, extraButton, priceText, ratingText, separator,
                    subtitleText, thumbnailImage, titleText
            );
        }
        // getResourceName gives the full name in package:type/entry form, which ends up in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
