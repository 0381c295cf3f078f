/*
 * Binds the profileForm layout: bind resolves every field in a fixed sequence under a
 * ConstraintLayout root. Two of the fields, includedHeader and includedFooter, hold the results of
 * nested bind calls on the views found under those ids rather than the views themselves. inflate
 * takes only an inflater and delegates to inflateAndAttach with no parent; inflateAndAttach
 * inflates, optionally attaches, and then calls bind. The first lookup that returns null ends the
 * sequence with an exception naming that id, and the nested binds run mid-sequence at the point
 * their id is reached.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding for the {@code R.layout.profileForm} layout.
 *
 * - Includes: includedHeader, includedFooter
 */
public final class ProfileFormBinding implements ViewBinding {
	/**
	 * Returned by getRoot; it is the rootView passed to bind, cast to ConstraintLayout only after
	 * every lookup has succeeded.
	 */
	@NonNull
	private final ConstraintLayout rootLayout;

	/**
	 * Only the TextInputLayout is bound for name and for phone; there is no separate edit-text
	 * field for either.
	 */
	@NonNull
	public final TextInputLayout nameLayout;

	/**
	 * An AutoCompleteTextView with no layout field of its own, unlike cityDropdown, which is
	 * paired with cityLayout.
	 */
	@NonNull
	public final AutoCompleteTextView countryDropdown;

	@NonNull
	public final MaterialTextView titleText;

	@NonNull
	public final MaterialTextView subtitleText;

	@NonNull
	public final MaterialTextView captionText;

	@NonNull
	public final MaterialCheckBox rememberCheckBox;

	/**
	 * Only the edit text is bound for email; no TextInputLayout field exists for it.
	 */
	@NonNull
	public final TextInputEditText emailInput;

	@NonNull
	public final TextInputLayout phoneLayout;

	@NonNull
	public final MaterialCheckBox agreeCheckBox;

	@NonNull
	public final MaterialCheckBox newsletterCheckBox;

	@NonNull
	public final MaterialCheckBox termsCheckBox;

	/**
	 * Holds what IncludedHeaderBinding.bind returned for the view found under R.id.includedHeader,
	 * not that view itself.
	 */
	@NonNull
	public final IncludedHeaderBinding includedHeader;

	/**
	 * Typed as plain TextView, as is errorText, so the cast in bind accepts any TextView subclass
	 * under these ids.
	 */
	@NonNull
	public final TextView statusText;

	/**
	 * The edit text and passwordLayout are looked up by separate ids and kept as separate fields;
	 * renaming either id in the layout makes bind throw.
	 */
	@NonNull
	public final TextInputEditText passwordInput;

	@NonNull
	public final TextInputLayout passwordLayout;

	@NonNull
	public final MaterialButton submitButton;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final AutoCompleteTextView cityDropdown;

	@NonNull
	public final TextInputLayout cityLayout;

	@NonNull
	public final TextInputEditText zipInput;

	@NonNull
	public final TextInputLayout zipLayout;

	@NonNull
	public final TextInputEditText streetInput;

	@NonNull
	public final TextInputLayout streetLayout;

	@NonNull
	public final MaterialButton saveButton;

	@NonNull
	public final MaterialButton cancelButton;

	@NonNull
	public final LinearLayout buttonRow;

	/**
	 * Holds what IncludedFooterBinding.bind returned for the view found under R.id.includedFooter,
	 * not that view itself.
	 */
	@NonNull
	public final IncludedFooterBinding includedFooter;

	@NonNull
	public final MaterialCheckBox optionCheckBox;

	/**
	 * Bound with noteLayout, and extraInput with extraLayout, as separately looked-up pairs, in
	 * the same way as zip, street and password.
	 */
	@NonNull
	public final TextInputEditText noteInput;

	@NonNull
	public final TextInputLayout noteLayout;

	@NonNull
	public final TextInputEditText extraInput;

	@NonNull
	public final TextInputLayout extraLayout;

	private ProfileFormBinding(
		@NonNull ConstraintLayout rootLayout,
		@NonNull TextInputLayout nameLayout,
		@NonNull AutoCompleteTextView countryDropdown,
		@NonNull MaterialTextView titleText,
		@NonNull MaterialTextView subtitleText,
		@NonNull MaterialTextView captionText,
		@NonNull MaterialCheckBox rememberCheckBox,
		@NonNull TextInputEditText emailInput,
		@NonNull TextInputLayout phoneLayout,
		@NonNull MaterialCheckBox agreeCheckBox,
		@NonNull MaterialCheckBox newsletterCheckBox,
		@NonNull MaterialCheckBox termsCheckBox,
		@NonNull IncludedHeaderBinding includedHeader,
		@NonNull TextView statusText,
		@NonNull TextInputEditText passwordInput,
		@NonNull TextInputLayout passwordLayout,
		@NonNull MaterialButton submitButton,
		@NonNull TextView errorText,
		@NonNull AutoCompleteTextView cityDropdown,
		@NonNull TextInputLayout cityLayout,
		@NonNull TextInputEditText zipInput,
		@NonNull TextInputLayout zipLayout,
		@NonNull TextInputEditText streetInput,
		@NonNull TextInputLayout streetLayout,
		@NonNull MaterialButton saveButton,
		@NonNull MaterialButton cancelButton,
		@NonNull LinearLayout buttonRow,
		@NonNull IncludedFooterBinding includedFooter,
		@NonNull MaterialCheckBox optionCheckBox,
		@NonNull TextInputEditText noteInput,
		@NonNull TextInputLayout noteLayout,
		@NonNull TextInputEditText extraInput,
		@NonNull TextInputLayout extraLayout
	) {
		this.rootLayout = rootLayout;
		this.nameLayout = nameLayout;
		this.countryDropdown = countryDropdown;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.captionText = captionText;
		this.rememberCheckBox = rememberCheckBox;
		this.emailInput = emailInput;
		this.phoneLayout = phoneLayout;
		this.agreeCheckBox = agreeCheckBox;
		this.newsletterCheckBox = newsletterCheckBox;
		this.termsCheckBox = termsCheckBox;
		this.includedHeader = includedHeader;
		this.statusText = statusText;
		this.passwordInput = passwordInput;
		this.passwordLayout = passwordLayout;
		this.submitButton = submitButton;
		this.errorText = errorText;
		this.cityDropdown = cityDropdown;
		this.cityLayout = cityLayout;
		this.zipInput = zipInput;
		this.zipLayout = zipLayout;
		this.streetInput = streetInput;
		this.streetLayout = streetLayout;
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.buttonRow = buttonRow;
		this.includedFooter = includedFooter;
		this.optionCheckBox = optionCheckBox;
		this.noteInput = noteInput;
		this.noteLayout = noteLayout;
		this.extraInput = extraInput;
		this.extraLayout = extraLayout;
	}

	@NonNull
	public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateAndAttach(inflater, null, false);
	}

	@NonNull
	public static ProfileFormBinding inflateAndAttach(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// A non-null parent with false lets the inflater build layout params from parent while
		// leaving the attach decision to the check below.
		View root = inflater.inflate(R.layout.profileForm, parent, false);
		// Attaching with a null parent throws NullPointerException at addView, which can only
		// happen through a direct call to inflateAndAttach.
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
	public static ProfileFormBinding bind(@NonNull View rootView) {
		// Declared before the labeled block so that, after a break, the code below can still read
		// the id of the failed lookup.
		int id;
		// Any missing view breaks out to the error below with its id.
		missingId:
		{
			// Lookups follow the constructor's parameter order; if several views are missing, only
			// the first one in this sequence is reported.
			id = R.id.nameLayout;
			TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (nameLayout == null) {
				break missingId;
			}
			id = R.id.countryDropdown;
			AutoCompleteTextView countryDropdown = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
			if (countryDropdown == null) {
				break missingId;
			}
			id = R.id.titleText;
			MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}
			id = R.id.subtitleText;
			MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}
			id = R.id.captionText;
			MaterialTextView captionText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
			if (captionText == null) {
				break missingId;
			}
			id = R.id.rememberCheckBox;
			MaterialCheckBox rememberCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
			if (rememberCheckBox == null) {
				break missingId;
			}
			id = R.id.emailInput;
			TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (emailInput == null) {
				break missingId;
			}
			id = R.id.phoneLayout;
			TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (phoneLayout == null) {
				break missingId;
			}
			id = R.id.agreeCheckBox;
			MaterialCheckBox agreeCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
			if (agreeCheckBox == null) {
				break missingId;
			}
			id = R.id.newsletterCheckBox;
			MaterialCheckBox newsletterCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
			if (newsletterCheckBox == null) {
				break missingId;
			}
			id = R.id.termsCheckBox;
			MaterialCheckBox termsCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
			if (termsCheckBox == null) {
				break missingId;
			}
			id = R.id.includedHeader;
			// Found as an untyped View with no cast, because it is passed to
			// IncludedHeaderBinding.bind instead of being stored.
			View includedHeaderView = ViewBindings.findChildViewById(rootView, id);
			if (includedHeaderView == null) {
				break missingId;
			}
			// Runs only after the null check above, so the nested bind never gets null. If it
			// throws, the exception propagates out of bind and the later lookups are skipped.
			IncludedHeaderBinding includedHeader = IncludedHeaderBinding.bind(includedHeaderView);
			id = R.id.statusText;
			TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (statusText == null) {
				break missingId;
			}
			id = R.id.passwordInput;
			TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (passwordInput == null) {
				break missingId;
			}
			id = R.id.passwordLayout;
			TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (passwordLayout == null) {
				break missingId;
			}
			id = R.id.submitButton;
			MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (submitButton == null) {
				break missingId;
			}
			id = R.id.errorText;
			TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (errorText == null) {
				break missingId;
			}
			id = R.id.cityDropdown;
			AutoCompleteTextView cityDropdown = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
			if (cityDropdown == null) {
				break missingId;
			}
			id = R.id.cityLayout;
			TextInputLayout cityLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (cityLayout == null) {
				break missingId;
			}
			id = R.id.zipInput;
			TextInputEditText zipInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (zipInput == null) {
				break missingId;
			}
			id = R.id.zipLayout;
			TextInputLayout zipLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (zipLayout == null) {
				break missingId;
			}
			id = R.id.streetInput;
			TextInputEditText streetInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (streetInput == null) {
				break missingId;
			}
			id = R.id.streetLayout;
			TextInputLayout streetLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (streetLayout == null) {
				break missingId;
			}
			id = R.id.saveButton;
			MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (saveButton == null) {
				break missingId;
			}
			id = R.id.cancelButton;
			MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
			if (cancelButton == null) {
				break missingId;
			}
			id = R.id.buttonRow;
			LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (buttonRow == null) {
				break missingId;
			}
			id = R.id.includedFooter;
			// Like the header, this view is fetched untyped because only
			// IncludedFooterBinding.bind consumes it.
			View includedFooterView = ViewBindings.findChildViewById(rootView, id);
			if (includedFooterView == null) {
				break missingId;
			}
			// Runs only after the null check, so the nested bind never receives null; an exception
			// from it propagates out of bind.
			IncludedFooterBinding includedFooter = IncludedFooterBinding.bind(includedFooterView);
			id = R.id.optionCheckBox;
			MaterialCheckBox optionCheckBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
			if (optionCheckBox == null) {
				break missingId;
			}
			id = R.id.noteInput;
			TextInputEditText noteInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (noteInput == null) {
				break missingId;
			}
			id = R.id.noteLayout;
			TextInputLayout noteLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (noteLayout == null) {
				break missingId;
			}
			id = R.id.extraInput;
			TextInputEditText extraInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
			if (extraInput == null) {
				break missingId;
			}
			id = R.id.extraLayout;
			TextInputLayout extraLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
			if (extraLayout == null) {
				break missingId;
			}

			// The only place rootView is cast; a root that is not a ConstraintLayout throws
			// ClassCastException even when every lookup succeeded.
			return new ProfileFormBinding(
				(ConstraintLayout) rootView,
				nameLayout,
				countryDropdown,
				titleText,
				subtitleText,
				captionText,
				rememberCheckBox,
				emailInput,
				phoneLayout,
				agreeCheckBox,
				newsletterCheckBox,
				termsCheckBox,
				includedHeader,
				statusText,
				passwordInput,
				passwordLayout,
				submitButton,
				errorText,
				cityDropdown,
				cityLayout,
				zipInput,
				zipLayout,
				streetInput,
				streetLayout,
				saveButton,
				cancelButton,
				buttonRow,
				includedFooter,
				optionCheckBox,
				noteInput,
				noteLayout,
				extraInput,
				extraLayout
			);
		}

		// Example: if the layout lacks saveButton, every lookup before it succeeds, the break
		// leaves id at R.id.saveButton, and the message reads "Missing required view with ID: "
		// followed by a name such as "app:id/saveButton".
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
