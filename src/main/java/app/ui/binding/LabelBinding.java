/*
 * Wraps the label layout, whose root is itself a MaterialTextView with no child views to find, so
 * bind only checks the root and casts it.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class LabelBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;
    private LabelBinding(@NonNull MaterialTextView rootView) {
        this.rootView = rootView;
    }
    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return rootView;
    }
    @NonNull
    public static LabelBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        // This check turns a null argument into a NullPointerException with the message
        // "rootView". A root of another type fails at the cast instead, with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LabelBinding((MaterialTextView) rootView);
    }
}
