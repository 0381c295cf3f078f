/*
 * Binds a FrameLayout content area and a MaterialButton inside the frame_button layout, whose root
 * is also a FrameLayout. inflate creates the tree and calls bind. bind resolves frameContent
 * before frameButton and throws at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.button.MaterialButton;

public final class FrameButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * content is the inner FrameLayout found by R.id.frameContent, a different view from the
   * rootView returned by getRoot.
   */
  @NonNull
  public final FrameLayout content;

  private FrameButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameContent;
      // The FrameLayout type is inferred from the assignment, so a view with this id but of
      // another class throws ClassCastException instead of returning null.
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.frameButton;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new FrameButtonBinding((FrameLayout) rootView, button, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
