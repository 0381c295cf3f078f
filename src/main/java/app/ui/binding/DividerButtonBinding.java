/*
 * Binds the divider_button layout, a LinearLayout root with a divider and a button. bind checks
 * R.id.divider before R.id.button, so a layout missing both reports divider. Both views are stored
 * in final fields through a private constructor reached only from bind.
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

public final class DividerButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Arguments come in lookup order, divider then button, which is the reverse of the field
   * declarations. The two types differ, so a swap would not compile.
   */
  private DividerButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialDivider divider,
      @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.divider = divider;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerButtonBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.divider_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is some other view.
      return new DividerButtonBinding((LinearLayout) rootView, divider, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
