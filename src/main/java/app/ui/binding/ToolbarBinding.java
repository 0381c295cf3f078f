/*
 * Binds the toolbar layout, whose root is a MaterialToolbar containing a logo ImageView. inflate
 * builds the tree and passes its root to bind. Only the logo is looked up; the toolbar is the root
 * itself, so both the toolbar field and getRoot return the same object.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView logo;

  /**
   * The same object as rootView, exposed under a toolbar name.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull ImageView logo,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.logo = logo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so bind receives the toolbar root itself. A true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; a missing logo throws at once, naming
    // logo_image.
    int id = R.id.logo_image;
    ImageView logo = ViewBindings.findChildViewById(rootView, id);
    if (logo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast rather than looked up, so the layout's root must be a MaterialToolbar, or a
    // ClassCastException is thrown here.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    return new ToolbarBinding((MaterialToolbar) rootView, logo, toolbar);
  }
}
