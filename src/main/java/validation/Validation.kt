package validation

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.regex.Pattern

/** Any text but blanks. */
val PATTERN_NOT_EMPTY: Pattern = Pattern.compile(".*\\S.*", Pattern.DOTALL)

/** At least 8 characters, with letters and numbers. */
val PATTERN_PWD: Pattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")

/**
 * One form field and the pattern its text must match. Once the user has typed in the field, it
 * shows [message] as its error while the text does not match.
 */
class FieldValidator(private val message: String, private val field: EditText, private val pattern: Pattern) {
    init {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                field.error = if (isValid()) null else message
            }
        })
    }

    fun isValid(): Boolean = pattern.matcher(field.text ?: "").matches()
}

/** The validators of one form. */
class ValidatorList : ArrayList<FieldValidator>() {
    fun isValid(): Boolean = all { it.isValid() }
}

typealias ValidationRule = FieldValidator
typealias LoginValidator = ValidatorList
typealias ValidatorCollection = ValidatorList
