/*
 * Collects six children of the media_card layout, two images and four texts, under a
 * MaterialCardView root. bind looks them up in a fixed sequence: icon, title, subtitle, thumbnail,
 * date, status. The first that comes back null is named in the thrown exception, and later IDs are
 * not checked. inflate creates the tree from R.layout.media_card and optionally attaches it before
 * delegating to bind.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class MediaCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final MaterialTextView statusText;

  /**
   * Parameter order matches the lookup order. iconImage and thumbnailImage share ImageView and the
   * four texts share MaterialTextView, so any swap within a type compiles and misbinds.
   */
  private MediaCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iconImage,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText,
      @NonNull ImageView thumbnailImage, @NonNull MaterialTextView dateText,
      @NonNull MaterialTextView statusText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnailImage = thumbnailImage;
    this.dateText = dateText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText uses R.id.media_subtitle_text, while statusText below uses the shared
      // R.id.secondary_text.
      id = R.id.media_subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.date_text;
      MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // statusText comes from the shared R.id.secondary_text, and one lookup returns only one view
      // for an ID. The layout must therefore give this ID to the status text alone.
      id = R.id.secondary_text;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast to MaterialCardView throws ClassCastException if the layout's root type changes,
      // even after all six lookups succeed.
      return new MediaCardBinding((MaterialCardView) rootView, iconImage, titleText, subtitleText,
          thumbnailImage, dateText, statusText);
    }
    // For example, a layout lacking date_text but having every earlier view leaves id at
    // R.id.date_text, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
