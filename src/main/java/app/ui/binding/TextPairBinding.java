/*
 * Binds a title and subtitle pair under a LinearLayout root, taken from a view already in the
 * hierarchy. There is no inflate method, so the caller must create or include the layout first and
 * then pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.textview.MaterialTextView;

public final class TextPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  private TextPairBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // subtitle is checked before title, so when both ids are absent the exception names
      // textPairSubtitle.
      id = R.id.textPairSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textPairTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new TextPairBinding((LinearLayout) rootView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
