/*
 * Builds a typed holder for an inflated R.layout.buttonRow tree, with its root, an included panel,
 * a button and a text view. Both inflate overloads create the tree and forward it to bind. Code
 * that already owns a tree can call bind on its own. The private constructor is reached only from
 * bind, after each child lookup has succeeded.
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
 * Holds the R.layout.buttonRow layout: an included panel wrapped in its own TextPairBinding, plus
 * a button and a text view.
 */
public final class ButtonRowBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextPairBinding includedPanel;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialTextView detailText;

    private ButtonRowBinding2(@NonNull ConstraintLayout root,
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
    public static ButtonRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form gives no container, so the root is inflated without parent layout
        // params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonRowBinding2 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed only so the inflater can generate matching layout params. The false
        // flag defers attaching to the explicit addView below, which runs only when attachToParent
        // is true and needs parent to be non-null.
        View view = inflater.inflate(R.layout.buttonRow, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ButtonRowBinding2 bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of the block while id still holds the id it searched for.
        // The code after the block turns that id into a resource name for the error message.
        missingId:
        {
            id = R.id.includedPanel;
            View includedPanel = ViewBindings.findChildViewById(rootView, id);
            if (includedPanel == null) {
                break missingId;
            }
            // Binding the panel here means that a failure inside TextPairBinding.bind happens
            // before the remaining ids are checked.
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

            return new ButtonRowBinding2((ConstraintLayout) rootView, panelBinding, actionButton,
                    detailText);
        }
        // getResourceName gives the full name of the missing id, which is added to the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
