/*
 * Wraps an inflated R.layout.textScroll tree, giving typed access to its scrolling root and five
 * text views. Each inflate overload inflates the tree and passes it to bind, and bind is the sole
 * caller of the private constructor. The five ids are looked up in a fixed order, from titleText
 * through footerText. The first one that is absent stops the method with a NullPointerException
 * naming it.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the R.layout.textScroll layout: a NestedScrollView root and five
 * MaterialTextViews. Built only by bind once all five are found.
 */
public final class TextScrollBinding implements ViewBinding {

    /**
     * The root here is the NestedScrollView itself, so getRoot returns that type rather than a
     * plain ViewGroup.
     */
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final MaterialTextView bodyText;

    @NonNull
    public final MaterialTextView captionText;

    @NonNull
    public final MaterialTextView footerText;

    private TextScrollBinding(@NonNull NestedScrollView root,
                              @NonNull MaterialTextView titleText,
                              @NonNull MaterialTextView subtitleText,
                              @NonNull MaterialTextView bodyText,
                              @NonNull MaterialTextView captionText,
                              @NonNull MaterialTextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static TextScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, which leaves the root without container
        // layout params and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextScrollBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is given only for layout params. Attaching is done by the addView below,
        // which runs just when attachToParent is true and needs a non-null parent.
        View view = inflater.inflate(R.layout.textScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TextScrollBinding bind(@NonNull View rootView) {
        int id;
        // On any missing child, control breaks out of this block with id still set to that child's
        // id. For example, if bodyText and footerText are both absent, only bodyText is named,
        // because it is checked earlier.
        missingId:
        {
            id = R.id.titleText;
            // Each cast assumes the view under that id is a MaterialTextView; another type throws
            // ClassCastException.
            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.bodyText;
            MaterialTextView bodyText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.captionText;
            MaterialTextView captionText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.footerText;
            MaterialTextView footerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // This cast requires the layout's top-level view to be a NestedScrollView.
            return new TextScrollBinding((NestedScrollView) rootView, titleText, subtitleText,
                    bodyText, captionText, footerText);
        }
        // The failing id is resolved to its full resource name, which forms the end of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
