/*
 * Exposes the detail_row layout's two inner LinearLayouts, its divider and two texts as final
 * fields on a LinearLayout root. bind resolves the five IDs in the order content_layout, divider,
 * row_title_text, row_subtitle_text, footer_layout. The first missing one is the only ID named in
 * the exception. inflate inflates R.layout.detail_row, optionally attaches it, and returns the
 * result of bind.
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

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public final class DetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Two parameters are LinearLayout and two are MaterialTextView, so their order must match the
   * lookup order in bind. A swap would compile and bind content to footer or title to subtitle.
   */
  private DetailRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull MaterialDivider divider, @NonNull MaterialTextView titleText,
      @NonNull MaterialTextView subtitleText, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailRowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The texts use row_-prefixed IDs, not the title_text and subtitle_text IDs that other
      // bindings here look up, so a layout edit must keep these exact names.
      id = R.id.row_title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.row_subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups pass, and the cast throws
      // ClassCastException if the root is not one.
      return new DetailRowBinding((LinearLayout) rootView, contentLayout, divider, titleText,
          subtitleText, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
