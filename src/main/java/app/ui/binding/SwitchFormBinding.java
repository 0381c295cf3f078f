/*
 * Binds a MaterialSwitch and two MaterialTextViews of the switch_form layout, whose root is a
 * ScrollView. Callers can inflate with or without a parent, and both paths end in bind. bind
 * resolves switchToggle, switchTitle and textThree in that order and throws at the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

public final class SwitchFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialSwitch toggleSwitch;

  private SwitchFormBinding(@NonNull ScrollView rootView, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title, @NonNull MaterialSwitch toggleSwitch) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container, and the false flag keeps
    // addView from being called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.switch_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switchToggle;
      MaterialSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.switchTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // subtitle comes from R.id.textThree, an id that ButtonBarBinding2 and CardDetailBinding
      // also use. Each lookup searches only below its own root, so the same id binds a different
      // view in each layout.
      id = R.id.textThree;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The constructor order is subtitle, title, toggleSwitch, which differs from the lookup
      // order. Swapping the two text views would still compile and bind them the wrong way round.
      return new SwitchFormBinding((ScrollView) rootView, subtitle, title, toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
