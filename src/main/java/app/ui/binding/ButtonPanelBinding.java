/*
 * Gives callers typed access to the views of an inflated R.layout.buttonPanel tree, so they do not
 * have to look each one up themselves. Both inflate overloads build the tree and then pass it to
 * bind. A caller that already has the tree can call bind directly. Either way, bind is the only
 * caller of the private constructor, and it runs only after every required child has been found.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the R.layout.buttonPanel layout: an included panel wrapped in its own TextPairBinding,
 * plus a button and a text view.
 */
public final class ButtonPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextPairBinding includedPanel;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialTextView detailText;

    private ButtonPanelBinding(@NonNull ConstraintLayout root,
                               @NonNull TextPairBinding includedPanel,
                               @NonNull MaterialButton actionButton,
                               @NonNull MaterialTextView detailText) {
        this.root = root;
        this.includedPanel = includedPanel;
        this.actionButton = actionButton;
        this.detailText = detailText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root gets no layout params from a container and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent without attaching. Attaching happens on the next step, and only when asked, which
        // then needs a non-null parent.
        View view = inflater.inflate(R.layout.buttonPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left at the first child that is missing. At that point id still
        // holds that child's id, so the exception after the block names the exact view that could
        // not be found.
        missingId:
        {
            id = R.id.includedPanel;
            View includedPanel = ViewBindings.findChildViewById(rootView, id);
            if (includedPanel == null) {
                break missingId;
            }
            // The included view is wrapped at once, so a missing child inside the panel fails
            // during this call, before the button and text view are looked up.
            TextPairBinding panelBinding = TextPairBinding.bind(includedPanel);

            id = R.id.actionButton;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.detailText;
            MaterialTextView detailText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ButtonPanelBinding((ConstraintLayout) rootView, panelBinding, actionButton,
                    detailText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
