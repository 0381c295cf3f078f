/*
 * Adds typed, read-only getters to ProfileFormBinding for form views it does not hold as fields.
 * Each getter calls findViewById on the binding's root every time it is read, so nothing is cached
 * and every read searches again. The declared types are non-null, so a missing id fails inside the
 * getter instead of giving null. A view of another class than the declared one fails with
 * ClassCastException.
 */
package app.ui.binding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.R

/*
 * The views of the profile form that the sign-up and complete-profile screens use and that
 * ProfileFormBinding does not hold, looked up by id in its layout.
 */
val ProfileFormBinding.firstName: EditText get() = root.findViewById(R.id.firstName)
/**
 * The layout wrappers are typed only as View, so callers get View members such as visibility and
 * none of the wrapper's own API.
 */
val ProfileFormBinding.firstNameLayout: View get() = root.findViewById(R.id.firstNameLayout)
val ProfileFormBinding.lastName: EditText get() = root.findViewById(R.id.lastName)
val ProfileFormBinding.lastNameLayout: View get() = root.findViewById(R.id.lastNameLayout)
val ProfileFormBinding.nickname: EditText get() = root.findViewById(R.id.nickname)
val ProfileFormBinding.nicknameLayout: View get() = root.findViewById(R.id.nicknameLayout)
val ProfileFormBinding.gender: EditText get() = root.findViewById(R.id.gender)
/**
 * birthYear is looked up as an AutoCompleteTextView, unlike the other text inputs, which are
 * EditText, so the layout's view must be of that class or a subclass.
 */
val ProfileFormBinding.birthYear: AutoCompleteTextView get() = root.findViewById(R.id.birthYear)
val ProfileFormBinding.birthLayout: View get() = root.findViewById(R.id.birthLayout)
val ProfileFormBinding.nationalityLayout: View get() = root.findViewById(R.id.nationalityLayout)
/**
 * The consent boxes are returned live, so their checked state is read from the view on each use
 * and is not stored here.
 */
val ProfileFormBinding.privacyConsent: CheckBox get() = root.findViewById(R.id.privacyConsent)
val ProfileFormBinding.marketingConsent: CheckBox get() = root.findViewById(R.id.marketingConsent)
val ProfileFormBinding.profilingConsent: CheckBox get() = root.findViewById(R.id.profilingConsent)
val ProfileFormBinding.thirdPartyConsent: CheckBox get() = root.findViewById(R.id.thirdPartyConsent)
val ProfileFormBinding.mandatoryFields: TextView get() = root.findViewById(R.id.mandatoryFields)
val ProfileFormBinding.privacy: TextView get() = root.findViewById(R.id.privacy)
val ProfileFormBinding.informativaDisclaimer: TextView get() = root.findViewById(R.id.informativaDisclaimer)
val ProfileFormBinding.conditions: TextView get() = root.findViewById(R.id.conditions)
val ProfileFormBinding.gediGeneralConditions: TextView get() = root.findViewById(R.id.gediGeneralConditions)
val ProfileFormBinding.gediParticularCondition: TextView get() = root.findViewById(R.id.gediParticularCondition)
val ProfileFormBinding.gediConditions: TextView get() = root.findViewById(R.id.gediConditions)
val ProfileFormBinding.thirdPartiesConditions: TextView get() = root.findViewById(R.id.thirdPartiesConditions)
val ProfileFormBinding.cpConditions: TextView get() = root.findViewById(R.id.cpConditions)
val ProfileFormBinding.dmpConditions: TextView get() = root.findViewById(R.id.dmpConditions)
val ProfileFormBinding.login: View get() = root.findViewById(R.id.login)
val ProfileFormBinding.loginLink: Button get() = root.findViewById(R.id.loginLink)
/**
 * Unlike the other getters, this one wraps the found view. Each read does a new lookup and calls
 * ThumbnailRowBinding.bind again, so a caller that needs several of its views should keep one
 * result.
 */
val ProfileFormBinding.socialButtons: ThumbnailRowBinding
    get() = ThumbnailRowBinding.bind(root.findViewById(R.id.socialButtons))
