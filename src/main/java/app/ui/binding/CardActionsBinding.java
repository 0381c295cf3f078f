/*
 * Binds the card_actions layout, a MaterialCardView holding two buttons and two texts, into one
 * object with final typed fields. bind resolves positive_button, negative_button, title_text and
 * secondary_text in that order. It stops at the first absent one and reports its resource name in
 * a NullPointerException. inflate creates the card from R.layout.card_actions, optionally adds it
 * to the parent, then defers to bind.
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

public final class CardActionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final MaterialTextView bodyText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Parameter order is positive, negative, title, body, unlike the field order. Both buttons and
   * both texts share a type, so a swapped argument would compile and wire the positive action to
   * the negative button.
   */
  private CardActionsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton positiveButton, @NonNull MaterialButton negativeButton,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView bodyText) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardActionsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    View root = inflater.inflate(R.layout.card_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardActionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.positive_button;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negative_button;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // bodyText is found by R.id.secondary_text, not by a body-named ID.
      id = R.id.secondary_text;
      MaterialTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a layout whose root is another view type fails
      // here with ClassCastException, even after all four lookups succeed.
      return new CardActionsBinding((MaterialCardView) rootView, positiveButton, negativeButton,
          titleText, bodyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
