/*
 * Gives typed access to the dropdownForm layout: a ConstraintLayout holding an
 * AutoCompleteTextView, a TextInputLayout, two buttons, a text label and a MaterialSwitch. inflate
 * builds the view tree, and bind looks up the six children in order. bind stops with an exception
 * at the first child that is absent; otherwise it passes them all to the private constructor. Each
 * field is read from the id of the same name.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class DropdownFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Looked up by its own id, separately from inputLayout; bind does not check that it sits
     * inside that layout.
     */
    @NonNull
    public final AutoCompleteTextView autoCompleteText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialTextView label;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialSwitch toggleSwitch;

    private DropdownFormBinding(@NonNull ConstraintLayout root,
            @NonNull AutoCompleteTextView autoCompleteText,
            @NonNull TextInputLayout inputLayout,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialTextView label, @NonNull MaterialButton secondaryButton,
            @NonNull MaterialSwitch toggleSwitch) {
        this.root = root;
        this.autoCompleteText = autoCompleteText;
        this.inputLayout = inputLayout;
        this.primaryButton = primaryButton;
        this.label = label;
        this.secondaryButton = secondaryButton;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DropdownFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form for callers with no parent: nothing is attached and no parent layout params
        // are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; the optional attach follows
        // as a separate call.
        View root = inflater.inflate(R.layout.dropdownForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because binding happens after the attach, a layout missing one of the six ids throws
        // only after the root has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static DropdownFormBinding bind(@NonNull View rootView) {
        // Holds whichever id is being looked up, so the failure path can report it.
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            // If autoCompleteText and toggleSwitch are both missing, only autoCompleteText is
            // named, because the first miss ends the block.
            id = R.id.autoCompleteText;
            AutoCompleteTextView autoCompleteText = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteText == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.label;
            MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.secondaryButton;
            MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.toggleSwitch;
            MaterialSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // Both buttons share a type, so swapping primaryButton and secondaryButton here would
            // compile and bind them the wrong way round. The root cast throws ClassCastException
            // for any root that is not a ConstraintLayout.
            return new DropdownFormBinding((ConstraintLayout) rootView, autoCompleteText, inputLayout,
                    primaryButton, label, secondaryButton, toggleSwitch
            );
        }
        // The message ends with the resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
