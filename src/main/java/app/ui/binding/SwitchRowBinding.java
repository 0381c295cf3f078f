/*
 * Binds the switchRow layout: bind resolves a label, a MaterialSwitch, a LinearLayout row and a
 * value text under a ConstraintLayout root and keeps them as public final fields. inflate builds
 * the tree before delegating to bind. Lookups stop at the first one that returns null and throw
 * with that view's resource name. The root is cast only once all four views are found.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * View binding for the {@code R.layout.switchRow} layout.
 */
public final class SwitchRowBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final TextView labelText;

	@NonNull
	public final MaterialSwitch toggleSwitch;

	@NonNull
	public final LinearLayout detailRow;

	/**
	 * Resolved from R.id.cardCaption rather than an id named after the field, so renaming or
	 * removing that id in switchRow makes bind throw.
	 */
	@NonNull
	public final TextView valueText;

	private SwitchRowBinding(
		@NonNull ConstraintLayout rootLayout,
		@NonNull TextView labelText,
		@NonNull MaterialSwitch toggleSwitch,
		@NonNull LinearLayout detailRow,
		@NonNull TextView valueText
	) {
		this.rootLayout = rootLayout;
		this.labelText = labelText;
		this.toggleSwitch = toggleSwitch;
		this.detailRow = detailRow;
		this.valueText = valueText;
	}

	@NonNull
	public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// A non-null parent with false only supplies layout params; attaching happens below, and
		// attachToParent true with a null parent throws at addView.
		View root = inflater.inflate(R.layout.switchRow, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static SwitchRowBinding bind(@NonNull View rootView) {
		// Declared outside the labeled block so the error path below can still read which lookup
		// failed.
		int id;
		// Any missing view breaks out to the error below with its id.
		missingId:
		{
			id = R.id.labelText;
			TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (labelText == null) {
				break missingId;
			}
			id = R.id.toggleSwitch;
			MaterialSwitch toggleSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
			if (toggleSwitch == null) {
				break missingId;
			}
			id = R.id.detailRow;
			LinearLayout detailRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (detailRow == null) {
				break missingId;
			}
			// Typed as TextView, so any TextView subclass carrying this id passes the cast.
			id = R.id.cardCaption;
			TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (valueText == null) {
				break missingId;
			}

			// The root cast happens here, after all four lookups; a root that is not a
			// ConstraintLayout throws ClassCastException.
			return new SwitchRowBinding(
				(ConstraintLayout) rootView,
				labelText,
				toggleSwitch,
				detailRow,
				valueText
			);
		}

		// Example: if toggleSwitch is missing, labelText is found first, then the break leaves id
		// at R.id.toggleSwitch, and the message ends with a name such as "app:id/toggleSwitch".
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
