/*
 * Binds the registration_form layout: two text fields with their layouts, a terms checkbox, three
 * buttons, a title, a linear layout, and two included views wrapped as TextPairBinding and
 * ThumbnailRowBinding. inflate builds the tree and passes its root to bind. bind looks up twelve
 * ids in a fixed order and creates each nested binding right after its include view is found. It
 * throws an exception naming the first missing id. Fields are paired with ids only inside bind,
 * and several ids there do not share the field's name.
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
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class RegistrationFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Nested binding whose root is the view found under header_include.
   */
  @NonNull
  public final TextPairBinding headerInclude;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton signUpButton;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Nested binding over the thumbnail_row view. ThumbnailRowBinding requires that view to be a
   * LinearLayout holding three icons and two labels.
   */
  @NonNull
  public final ThumbnailRowBinding thumbnailRow;

  @NonNull
  public final MaterialCheckBox termsCheckBox;

  @NonNull
  public final MaterialTextView titleText;

  private RegistrationFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull LinearLayout footerLayout,
      @NonNull TextPairBinding headerInclude, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton signUpButton,
      @NonNull MaterialButton submitButton, @NonNull ThumbnailRowBinding thumbnailRow,
      @NonNull MaterialCheckBox termsCheckBox, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.footerLayout = footerLayout;
    this.headerInclude = headerInclude;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.signUpButton = signUpButton;
    this.submitButton = submitButton;
    this.thumbnailRow = thumbnailRow;
    this.termsCheckBox = termsCheckBox;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the form's own root. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.registration_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups start with the title and submit button. If the title is missing, the message
      // names form_title_text regardless of what else is absent.
      id = R.id.form_title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The header view is wrapped by TextPairBinding.bind before any later id is checked, so its
      // inner checks run in this position of the sequence.
      id = R.id.header_include;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      TextPairBinding binding_headerInclude = TextPairBinding.bind(headerInclude);

      // cancelButton is filled from primary_button, while submitButton above comes from
      // submit_button and signUpButton below from sign_up_button.
      id = R.id.primary_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.terms_check_box;
      MaterialCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      // footerLayout is filled from the form_container id.
      id = R.id.form_container;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Found as a plain View, then passed to ThumbnailRowBinding.bind. That call casts it to
      // LinearLayout and checks its five children, and may throw with one of the row's own ids
      // before passwordInput is looked up.
      id = R.id.thumbnail_row;
      View thumbnailRow = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRow == null) {
        break missingId;
      }
      ThumbnailRowBinding binding_thumbnailRow = ThumbnailRowBinding.bind(thumbnailRow);

      // passwordInput and passwordLayout come from the text_input and text_input_layout ids.
      id = R.id.text_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which differs from the lookup order. For
      // example, titleText is found first but passed last.
      return new RegistrationFormBinding((ConstraintLayout) rootView, cancelButton, emailInput,
          emailLayout, footerLayout, binding_headerInclude, passwordInput, passwordLayout,
          signUpButton, submitButton, binding_thumbnailRow, termsCheckBox, titleText);
    }
    // id holds the first id whose lookup returned null; none of the views after it were searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
