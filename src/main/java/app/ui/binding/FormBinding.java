/*
 * Maps an inflated R.layout.form tree onto typed fields for its container, input field and input
 * layout, list, scroll view, two buttons, progress indicator and two text views. Only one inflate
 * overload exists here, and it always takes a parent and an attach flag. It inflates the tree and
 * hands it to bind. bind looks up the ten ids one after another in a fixed order and calls the
 * private constructor only after the last lookup succeeds. The first lookup that fails ends the
 * method with an exception naming that id.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the ten child views of the R.layout.form layout. Built only by bind after all ten are
 * found, so every field is non-null.
 */
public final class FormBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final AutoCompleteTextView inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * This is the RecyclerView found under R.id.resultList. Setting an adapter and a layout
     * manager is left to the caller.
     */
    @NonNull
    public final RecyclerView resultList;

    /**
     * This field is filled from the view with id R.id.textView, so its name does not match the
     * layout id.
     */
    @NonNull
    public final TextView statusText;

    /**
     * This field is filled from the view with id R.id.progressIndicator.
     */
    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final TextView footerText;

    private FormBinding(@NonNull ConstraintLayout root,
                        @NonNull LinearLayout container,
                        @NonNull MaterialButton submitButton,
                        @NonNull AutoCompleteTextView inputField,
                        @NonNull TextInputLayout inputLayout,
                        @NonNull RecyclerView resultList,
                        @NonNull TextView statusText,
                        @NonNull CircularProgressIndicator loadingIndicator,
                        @NonNull NestedScrollView scrollView,
                        @NonNull MaterialButton cancelButton,
                        @NonNull TextView footerText) {
        this.root = root;
        this.container = container;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.resultList = resultList;
        this.statusText = statusText;
        this.loadingIndicator = loadingIndicator;
        this.scrollView = scrollView;
        this.cancelButton = cancelButton;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No one-argument overload is declared, so callers always state a parent, which may be null,
     * and whether to attach to it.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // The parent supplies layout params for the new root while false keeps it detached. The
        // addView call below does the attaching, and only when attachToParent is true, so a
        // non-null parent is required in that case.
        View view = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        int id;
        // On each missing child, control breaks out of this block with id still set to the id just
        // searched. The two lines after the block use it to build the error message.
        missingId:
        {
            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.submitButton;
            MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.inputField;
            // Each cast assumes the view found under that id has the declared type; a different
            // widget type throws ClassCastException rather than being reported as missing.
            AutoCompleteTextView inputField =
                    (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.resultList;
            RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // The order of these lookups decides which id is reported when more than one is
            // absent. For example, if both textView and footerText are missing, only textView is
            // named.
            id = R.id.textView;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            CircularProgressIndicator loadingIndicator =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so R.layout.form must have that as its
            // top-level type.
            return new FormBinding((ConstraintLayout) rootView, container, submitButton,
                    inputField, inputLayout, resultList, statusText, loadingIndicator, scrollView,
                    cancelButton, footerText);
        }
        // getResourceName turns the numeric id into its full resource name, and that name ends the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
