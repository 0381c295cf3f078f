/*
 * Gives typed access to the button and caption of the button_text layout, whose root must be a
 * LinearLayout. bind checks R.id.action_button first and R.id.secondary_text second, so when both
 * are missing only action_button is named in the exception. inflate only creates the root,
 * optionally attaches it, and then calls bind.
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
import com.google.android.material.textview.MaterialTextView;

public final class ButtonTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView captionText;

  private ButtonTextBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton button,
      @NonNull MaterialTextView captionText) {
    this.rootView = rootView;
    this.button = button;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true the inflater would return
    // the parent instead of the layout root, and bind needs the layout root. The parent still
    // supplies layout params to the root.
    View root = inflater.inflate(R.layout.button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      // button is found by R.id.action_button and captionText by R.id.secondary_text. The field
      // names do not follow the IDs.
      id = R.id.action_button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      MaterialTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new ButtonTextBinding((LinearLayout) rootView, button, captionText);
    }
    // getResourceName turns the integer id back into its entry name, so the message shows
    // action_button, for example, rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
