/*
 * Binds the title text and the button of the card_text_button layout, whose root is a
 * MaterialCardView. inflate creates the tree and hands its root to bind. bind resolves cardTitle
 * and then cardButton, and it returns the binding only when both exist; otherwise it throws with
 * the name of the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardTextButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView title;

  private CardTextButtonBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton button,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView fails with NullPointerException, so
    // callers that attach must pass the container.
    View root = inflater.inflate(R.layout.card_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTextButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cardButton;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView. Any other root type throws
      // ClassCastException here, even when both children were found.
      return new CardTextButtonBinding((MaterialCardView) rootView, button, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
