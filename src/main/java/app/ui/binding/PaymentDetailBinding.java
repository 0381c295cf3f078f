/*
 * Collects the thirteen views of the payment_detail layout: eleven text views, one button and a
 * linear container, all under a ConstraintLayout root. A caller inflates either with the
 * one-argument overload, which uses no parent, or with an explicit parent. Both routes end in
 * bind, which checks each id in turn and builds the binding only when none is missing. The
 * constructor's parameter order differs from the lookup order in bind, so when a view is added or
 * removed, both places must be kept in step by name rather than by position.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class PaymentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView amountText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final MaterialTextView detailText;

  @NonNull
  public final MaterialTextView labelText;

  @NonNull
  public final MaterialTextView noteText;

  @NonNull
  public final MaterialTextView priceText;

  @NonNull
  public final MaterialTextView statusText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView totalText;

  @NonNull
  public final MaterialTextView valueText;

  private PaymentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView amountText, @NonNull MaterialButton actionButton,
      @NonNull LinearLayout container, @NonNull MaterialTextView dateText,
      @NonNull MaterialTextView detailText, @NonNull MaterialTextView labelText,
      @NonNull MaterialTextView noteText, @NonNull MaterialTextView priceText,
      @NonNull MaterialTextView statusText, @NonNull MaterialTextView subtitleText,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView totalText,
      @NonNull MaterialTextView valueText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.actionButton = actionButton;
    this.container = container;
    this.dateText = dateText;
    this.detailText = detailText;
    this.labelText = labelText;
    this.noteText = noteText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.totalText = totalText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no parent-derived layout params. Since attach is
    // false, the null parent is never used for addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, and bind
    // needs that root. Attaching happens afterwards by hand.
    View root = inflater.inflate(R.layout.payment_detail, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id the exception names. For example, if both
      // payment_date_text and payment_value_text are absent, the message names payment_date_text,
      // because it is checked second and the value text is checked last.
      id = R.id.payment_amount_text;
      MaterialTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.payment_date_text;
      MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.payment_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.payment_detail_text;
      MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.payment_label_text;
      MaterialTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The looked-up view is assigned to a LinearLayout variable. If the id belongs to a view of
      // another type, the assignment fails with a ClassCastException instead of the missing-view
      // message.
      id = R.id.payment_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.payment_note_text;
      MaterialTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.payment_price_text;
      MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.payment_status_text;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.payment_subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.payment_title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.payment_total_text;
      MaterialTextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.payment_value_text;
      MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, not the lookups above: actionButton comes
      // second and container third, while dateText, though found second, is passed fourth.
      return new PaymentDetailBinding((ConstraintLayout) rootView, amountText, actionButton,
          container, dateText, detailText, labelText, noteText, priceText, statusText, subtitleText,
          titleText, totalText, valueText);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // one missing view even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
