/*
 * Holds typed references to the five child views of the action_row layout, whose root must be a
 * LinearLayout. inflate builds the view tree from R.layout.action_row and hands it to bind. bind
 * looks each child up by resource ID in a fixed order and either builds the binding or throws,
 * naming the first ID it could not find. Every field is final and set once in the private
 * constructor, so instances come only from inflate or bind.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public final class ActionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView detailText;

  /**
   * Arguments follow the lookup order in bind, not the field order. Three parameters share the
   * MaterialTextView type, so swapping two would compile and silently bind the wrong views.
   */
  private ActionRowBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton primaryButton,
      @NonNull MaterialTextView titleText, @NonNull MaterialDivider divider,
      @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView detailText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionRowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it without adding the view, and attaching is done by hand below. When attachToParent is
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.action_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // id is declared outside the labeled block so the code after the block can still read the last
    // ID tried, which is the one that failed.
    missingId: {
      // primaryButton is found by R.id.action_button. Field and ID names differ, so search by the
      // ID, not the field, when editing the layout.
      id = R.id.action_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // detailText is found by R.id.secondary_text, the same ID other layouts use for their
      // caption, body or status text.
      id = R.id.secondary_text;
      MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActionRowBinding((LinearLayout) rootView, primaryButton, titleText, divider,
          subtitleText, detailText);
    }
    // For example, if title_text is present but divider is absent, id still holds R.id.divider
    // here. The message then names that entry in the package:type/entry form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
