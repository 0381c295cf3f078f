/*
 * Collects the card_button layout's button and two texts under a MaterialCardView root. bind looks
 * up action_button, title_text and secondary_text in turn. The first that returns null ends the
 * labeled block and is named in the thrown message; otherwise the private constructor stores all
 * three. inflate inflates R.layout.card_button and calls bind on the result.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * titleText and subtitleText are both MaterialTextView, so their positions here must match the
   * lookup order in bind, or the two texts swap silently.
   */
  private CardButtonBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText is found by R.id.secondary_text, not R.id.subtitle_text, which ActionRowBinding
      // uses for its own subtitle.
      id = R.id.secondary_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast is checked only at run time, so a root of another type throws ClassCastException
      // here.
      return new CardButtonBinding((MaterialCardView) rootView, actionButton, titleText,
          subtitleText);
    }
    // Reaching this line means one lookup returned null, and id holds that lookup's resource ID.
    // For example, it holds R.id.secondary_text when only the subtitle is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
