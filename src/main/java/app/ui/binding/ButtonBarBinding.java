/*
 * Holds typed references to the buttonBar layout's LinearLayout root and the one MaterialButton
 * under it. Callers either use inflate, which builds the tree and then calls bind, or pass an
 * inflated view to bind directly; bind throws when the button cannot be found.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * View binding for the {@code R.layout.buttonBar} layout.
 */
public final class ButtonBarBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootLayout;

	@NonNull
	public final MaterialButton actionButton;

	private ButtonBarBinding(
		@NonNull LinearLayout rootLayout,
		@NonNull MaterialButton actionButton
	) {
		this.rootLayout = rootLayout;
		this.actionButton = actionButton;
	}

	@NonNull
	public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent with false lets the inflater build layout params from parent without
		// attaching; attaching is done by hand below, so a null parent with attachToParent true
		// throws at addView.
		View root = inflater.inflate(R.layout.buttonBar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static ButtonBarBinding bind(@NonNull View rootView) {
		int id;
		// A missing view breaks out to the error below with its id.
		missingId:
		{
			id = R.id.actionButton;
			MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			return new ButtonBarBinding((LinearLayout) rootView, actionButton);
		}

		// Reached only when the button lookup returned null; id still holds R.id.actionButton, so
		// the message ends with a name such as "app:id/actionButton".
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
