/*
 * Binds the listCard layout by resolving eleven child views under a MaterialCardView root: two
 * texts at the top, two buttons and the row holding them, a footer text, a content layout, a frame
 * with a progress indicator, a RecyclerView and one more text. inflate builds the tree and hands
 * it to bind. bind either returns a binding with every field set or throws on the first id it
 * cannot find. Lookups after the missing one are never made.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding for the {@code R.layout.listCard} layout.
 */
public final class ListCardBinding implements ViewBinding {
	@NonNull
	private final MaterialCardView rootCard;

	/**
	 * Resolved from R.id.listTitle; subtitleText likewise comes from R.id.listSubtitle.
	 */
	@NonNull
	public final MaterialTextView titleText;

	@NonNull
	public final MaterialTextView subtitleText;

	@NonNull
	public final MaterialButton primaryButton;

	@NonNull
	public final MaterialButton secondaryButton;

	@NonNull
	public final LinearLayout actionRow;

	@NonNull
	public final MaterialTextView footerText;

	/**
	 * Resolved from R.id.includedHeader and cast to LinearLayout, so the view carrying that id in
	 * listCard must be a LinearLayout or bind throws ClassCastException instead of the
	 * missing-view error.
	 */
	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final FrameLayout loadingFrame;

	@NonNull
	public final CircularProgressIndicator progressIndicator;

	@NonNull
	public final RecyclerView itemList;

	/**
	 * Resolved from R.id.cardCaption; the lookup is scoped to rootView, so the same id name in the
	 * cardItem layout has no effect here.
	 */
	@NonNull
	public final MaterialTextView emptyText;

	private ListCardBinding(
		@NonNull MaterialCardView rootCard,
		@NonNull MaterialTextView titleText,
		@NonNull MaterialTextView subtitleText,
		@NonNull MaterialButton primaryButton,
		@NonNull MaterialButton secondaryButton,
		@NonNull LinearLayout actionRow,
		@NonNull MaterialTextView footerText,
		@NonNull LinearLayout contentLayout,
		@NonNull FrameLayout loadingFrame,
		@NonNull CircularProgressIndicator progressIndicator,
		@NonNull RecyclerView itemList,
		@NonNull MaterialTextView emptyText
	) {
		this.rootCard = rootCard;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.actionRow = actionRow;
		this.footerText = footerText;
		this.contentLayout = contentLayout;
		this.loadingFrame = loadingFrame;
		this.progressIndicator = progressIndicator;
		this.itemList = itemList;
		this.emptyText = emptyText;
	}

	@NonNull
	public static ListCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// A non-null parent with false only supplies layout params; attaching happens below, and
		// attachToParent true with a null parent throws at addView.
		View root = inflater.inflate(R.layout.listCard, parent, false);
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
	public static ListCardBinding bind(@NonNull View rootView) {
		// Kept outside the labeled block so the error path below knows which of the eleven lookups
		// came back null.
		int id;
		// Any missing view breaks out to the error below with its id.
		missingId:
		{
			id = R.id.listTitle;
			MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}
			id = R.id.listSubtitle;
			MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}
			id = R.id.primaryButton;
			MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (primaryButton == null) {
				break missingId;
			}
			id = R.id.secondaryButton;
			MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (secondaryButton == null) {
				break missingId;
			}
			id = R.id.actionRow;
			LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (actionRow == null) {
				break missingId;
			}
			id = R.id.footerText;
			MaterialTextView footerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (footerText == null) {
				break missingId;
			}
			id = R.id.includedHeader;
			LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}
			id = R.id.loadingFrame;
			FrameLayout loadingFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
			if (loadingFrame == null) {
				break missingId;
			}
			id = R.id.progressIndicator;
			// Cast to CircularProgressIndicator; a view under this id of another type throws
			// ClassCastException rather than breaking to the missing-view error.
			CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
			if (progressIndicator == null) {
				break missingId;
			}
			id = R.id.itemList;
			RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (itemList == null) {
				break missingId;
			}
			id = R.id.cardCaption;
			MaterialTextView emptyText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (emptyText == null) {
				break missingId;
			}

			// The cast of rootView happens only after all lookups succeed, so a root that is not a
			// MaterialCardView fails here with ClassCastException.
			return new ListCardBinding(
				(MaterialCardView) rootView,
				titleText,
				subtitleText,
				primaryButton,
				secondaryButton,
				actionRow,
				footerText,
				contentLayout,
				loadingFrame,
				progressIndicator,
				itemList,
				emptyText
			);
		}

		// Example: if itemList is absent, the ten lookups before it succeed, id is left at
		// R.id.itemList, and the message ends with a name such as "app:id/itemList".
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
