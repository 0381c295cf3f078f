/*
 * Binds the cardItem layout: bind looks up eight child views by id under a MaterialCardView root
 * and keeps them as public final fields, while inflate builds the view tree and then defers to
 * bind. Lookups run in a fixed order and stop at the first one that returns null, and the thrown
 * exception names that view's resource. The root is cast only after every lookup has succeeded, so
 * a partly filled binding is never returned.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding for the {@code R.layout.cardItem} layout.
 */
public final class CardItemBinding implements ViewBinding {
	@NonNull
	private final MaterialCardView rootCard;

	/**
	 * Looked up under R.id.cardTitle rather than an id matching the field name; subtitleText and
	 * captionText likewise come from R.id.cardSubtitle and R.id.cardCaption.
	 */
	@NonNull
	public final MaterialTextView titleText;

	@NonNull
	public final ShapeableImageView avatarImage;

	@NonNull
	public final MaterialDivider divider;

	@NonNull
	public final ShapeableImageView iconImage;

	@NonNull
	public final MaterialTextView subtitleText;

	@NonNull
	public final ShapeableImageView thumbnailImage;

	@NonNull
	public final MaterialTextView captionText;

	@NonNull
	public final ShapeableImageView badgeImage;

	private CardItemBinding(
		@NonNull MaterialCardView rootCard,
		@NonNull MaterialTextView titleText,
		@NonNull ShapeableImageView avatarImage,
		@NonNull MaterialDivider divider,
		@NonNull ShapeableImageView iconImage,
		@NonNull MaterialTextView subtitleText,
		@NonNull ShapeableImageView thumbnailImage,
		@NonNull MaterialTextView captionText,
		@NonNull ShapeableImageView badgeImage
	) {
		this.rootCard = rootCard;
		this.titleText = titleText;
		this.avatarImage = avatarImage;
		this.divider = divider;
		this.iconImage = iconImage;
		this.subtitleText = subtitleText;
		this.thumbnailImage = thumbnailImage;
		this.captionText = captionText;
		this.badgeImage = badgeImage;
	}

	@NonNull
	public static CardItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// A non-null parent with false lets the inflater derive layout params from parent; the
		// manual addView below attaches only when asked and throws if parent is null.
		View root = inflater.inflate(R.layout.cardItem, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@Override
	@NonNull
	public MaterialCardView getRoot() {
		return rootCard;
	}

	@NonNull
	public static CardItemBinding bind(@NonNull View rootView) {
		// Declared outside the labeled block so the code after it can still read which lookup was
		// running when the block was left.
		int id;
		// Any missing view breaks out to the error below with its id.
		missingId:
		{
			id = R.id.cardTitle;
			MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}
			id = R.id.avatarImage;
			ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
			if (avatarImage == null) {
				break missingId;
			}
			id = R.id.divider;
			MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}
			id = R.id.iconImage;
			ShapeableImageView iconImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
			if (iconImage == null) {
				break missingId;
			}
			id = R.id.cardSubtitle;
			MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}
			id = R.id.thumbnailImage;
			ShapeableImageView thumbnailImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
			if (thumbnailImage == null) {
				break missingId;
			}
			id = R.id.cardCaption;
			MaterialTextView captionText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (captionText == null) {
				break missingId;
			}
			id = R.id.badgeImage;
			ShapeableImageView badgeImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
			if (badgeImage == null) {
				break missingId;
			}

			// The root cast runs only here; a root that is not a MaterialCardView throws
			// ClassCastException even though every child was found.
			return new CardItemBinding(
				(MaterialCardView) rootView,
				titleText,
				avatarImage,
				divider,
				iconImage,
				subtitleText,
				thumbnailImage,
				captionText,
				badgeImage
			);
		}

		// Example: a layout without the divider breaks with id set to R.id.divider, so the message
		// ends with a name such as "app:id/divider"; the title and avatar views already found are
		// discarded.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
