/*
 * Wraps the button layout, whose root view is the MaterialButton itself, so bind does no child
 * lookup and only casts the given view.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the {@code R.layout.button} layout.
 */
public final class ButtonBinding implements ViewBinding {
	@NonNull
	private final MaterialButton rootButton;

	private ButtonBinding(@NonNull MaterialButton rootButton) {
		this.rootButton = rootButton;
	}

	@NonNull
	public static ButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.button, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@Override
	@NonNull
	public MaterialButton getRoot() {
		return rootButton;
	}

	@NonNull
	public static ButtonBinding bind(@NonNull View rootView) {
		// A null view fails here with the message "rootView"; a non-null view that is not a
		// MaterialButton fails at the cast below with a ClassCastException.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new ButtonBinding((MaterialButton) rootView);
	}
}
