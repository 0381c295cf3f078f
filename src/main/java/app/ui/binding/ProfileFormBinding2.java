/*
 * Binds the profile_form layout: two buttons, a title, a name text field with its layout, a linear
 * container, and an included header wrapped in its own TextPairBinding. inflate builds the tree
 * and passes the root to bind. bind resolves the ids in a fixed order and builds the nested header
 * binding as soon as its view is found. It throws an exception naming the first missing id, and
 * returns a binding only when all seven lookups succeed.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ProfileFormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * A nested binding rather than a view. The header's own views are reached through it, and its
   * root is the view found under header_include.
   */
  @NonNull
  public final TextPairBinding headerInclude;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final MaterialTextView titleText;

  private ProfileFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialTextView titleText,
      @NonNull TextPairBinding headerInclude, @NonNull MaterialButton submitButton,
      @NonNull LinearLayout formContainer, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.headerInclude = headerInclude;
    this.submitButton = submitButton;
    this.formContainer = formContainer;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the form's root for bind. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.profile_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFormBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.form_title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The include is first found as a plain View and only then handed to TextPairBinding.bind.
      // Whatever that call checks therefore runs here, before primary_button and the later ids are
      // looked up.
      id = R.id.header_include;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      TextPairBinding binding_headerInclude = TextPairBinding.bind(headerInclude);

      // submitButton is filled from the primary_button id, and nameInput and nameLayout below from
      // text_input and text_input_layout. Fields and ids are paired only here, not by matching
      // names.
      id = R.id.primary_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.text_input;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. headerInclude is passed as the nested
      // binding, not as the raw view found above.
      return new ProfileFormBinding2((ConstraintLayout) rootView, cancelButton, titleText,
          binding_headerInclude, submitButton, formContainer, nameInput, nameLayout);
    }
    // id names the first lookup that returned null, in the order above; later ids are never
    // checked once one is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
