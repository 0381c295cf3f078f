package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed handles to an icon and retryButton under a ConstraintLayout root. It has bind only and is used
 * for included layouts such as the web page header.
 */
public final class IconTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noConnectionLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView retryButton;

  private IconTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout noConnectionLayout,
      @NonNull ImageView icon, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.icon = icon;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconText;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root view doubles as the noConnectionLayout.
      ConstraintLayout noConnectionLayout = (ConstraintLayout) rootView;

      // rootView and noConnectionLayout are the same object, so changes through either field affect one
      // view. The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new IconTextItemBinding((ConstraintLayout) rootView, noConnectionLayout, icon, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
