/*
 * Binds a MaterialButton and an inner FrameLayout of the frame_button_pair layout under a
 * FrameLayout root. inflate hands the new root to bind. bind resolves pairButton and then
 * pairFrame, and it either returns the binding or throws with the name of the absent id.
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

public final class FrameButtonPairBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by R.id.pairButton and checked before frame, so when both are missing the error names
   * pairButton.
   */
  @NonNull
  public final MaterialButton pipButton;

  @NonNull
  public final FrameLayout frame;

  private FrameButtonPairBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton pipButton,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.pipButton = pipButton;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.frame_button_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameButtonPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pairButton;
      MaterialButton pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.pairFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      return new FrameButtonPairBinding((FrameLayout) rootView, pipButton, frame);
    }
    // Reached only through a break, when id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
