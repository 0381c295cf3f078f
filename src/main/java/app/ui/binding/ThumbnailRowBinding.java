/*
 * Binds a row of three ImageViews and two text labels under a LinearLayout root. The class has no
 * inflate method, so it is built only from a view that already exists, as RegistrationFormBinding
 * does with its thumbnail_row include. bind looks up the three icons and then the two labels, and
 * throws an exception naming the first missing id. Only two labels are looked up, so the third
 * icon has no paired label field.
 */
package app.ui.binding;


import app.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class ThumbnailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final MaterialTextView firstLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final MaterialTextView secondLabel;

  @NonNull
  public final ImageView thirdIcon;

  private ThumbnailRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
      @NonNull MaterialTextView firstLabel, @NonNull ImageView secondIcon,
      @NonNull MaterialTextView secondLabel, @NonNull ImageView thirdIcon) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdIcon = thirdIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The icons are all checked before either label. For example, with second_icon and
      // first_label both missing, the message names second_icon.
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.first_label;
      MaterialTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      MaterialTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // The constructor interleaves icons and labels (first icon, first label, second icon, second
      // label, third icon), unlike the lookup order above.
      return new ThumbnailRowBinding((LinearLayout) rootView, firstIcon, firstLabel, secondIcon,
          secondLabel, thirdIcon);
    }
    // id names the first lookup that returned null; the remaining ids were not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
