/*
 * Binds the negative and positive MaterialButtons of the button_bar layout under a LinearLayout
 * root. The root can come from inflate or from a layout inflated elsewhere, such as an included
 * header. inflate delegates to bind, which checks the two ids in order and throws with the name of
 * the first one that is absent.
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

import com.google.android.material.button.MaterialButton;

public final class ButtonBarBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  private ButtonBarBinding2(@NonNull LinearLayout rootView, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it, and
    // attaching happens separately. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonBarNegative;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      // The positive button is looked up by R.id.textThree, so renaming that id in the layout
      // means changing this line.
      id = R.id.textThree;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      return new ButtonBarBinding2((LinearLayout) rootView, negativeButton, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
