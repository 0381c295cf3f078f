/*
 * Holds the two MaterialTextView children of the two_text layout on a LinearLayout root. bind
 * finds R.id.first_text, then R.id.secondary_text, and stops with a NullPointerException naming
 * the first ID it cannot find. inflate inflates R.layout.two_text, attaches it when asked, and
 * returns the result of bind.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class TwoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView firstText;

  @NonNull
  public final MaterialTextView secondText;

  /**
   * Both text parameters share a type, so passing them in the wrong order would compile and swap
   * the texts.
   */
  private TwoTextBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView firstText,
      @NonNull MaterialTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the layout root rather
    // than parent, which bind requires.
    View root = inflater.inflate(R.layout.two_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.first_text;
      MaterialTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // secondText is looked up by R.id.secondary_text, not by an ID matching the field name.
      // Renaming the ID in the layout must be matched here.
      id = R.id.secondary_text;
      MaterialTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the root type differs.
      return new TwoTextBinding((LinearLayout) rootView, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
