/*
 * Holds typed handles to the nine child views of the card_detail layout, whose root is a
 * MaterialCardView: four ShapeableImageViews, four MaterialTextViews and a LinearLayout info row.
 * inflate builds the view tree and passes its root to bind. bind resolves each child by id in a
 * fixed order that differs from the field order, and it stops at the first view that is absent.
 * The private constructor takes the views in alphabetical field order, so the constructor call in
 * bind must keep that order when fields are added or removed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class CardDetailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView imageFour;

  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ShapeableImageView imageThree;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView titleThree;

  @NonNull
  public final MaterialTextView titleTwo;

  private CardDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView imageFour, @NonNull ShapeableImageView imageOne,
      @NonNull ShapeableImageView imageThree, @NonNull ShapeableImageView imageTwo,
      @NonNull LinearLayout infoRow, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title, @NonNull MaterialTextView titleThree,
      @NonNull MaterialTextView titleTwo) {
    this.rootView = rootView;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.infoRow = infoRow;
    this.subtitle = subtitle;
    this.title = title;
    this.titleThree = titleThree;
    this.titleTwo = titleTwo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params from that parent.
    // When attachToParent is true the card is then added, which requires a non-null parent.
    View root = inflater.inflate(R.layout.card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id the exception names when several views are missing. For
      // example, if both detailTitle and detailImageFour are absent, only detailTitle is reported.
      id = R.id.detailTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.detailInfoRow;
      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.detailSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.detailImageOne;
      ShapeableImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.detailImageTwo;
      ShapeableImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.detailTitleTwo;
      MaterialTextView titleTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = R.id.detailImageThree;
      ShapeableImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      // titleThree is resolved from R.id.textThree rather than from a detail-prefixed id like its
      // neighbours.
      id = R.id.textThree;
      MaterialTextView titleThree = ViewBindings.findChildViewById(rootView, id);
      if (titleThree == null) {
        break missingId;
      }

      id = R.id.detailImageFour;
      ShapeableImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order. Several
      // views share a type, so swapping two of the same type would still compile and silently bind
      // the wrong view.
      return new CardDetailBinding((MaterialCardView) rootView, imageFour, imageOne, imageThree,
          imageTwo, infoRow, subtitle, title, titleThree, titleTwo);
    }
    // This runs only after a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
