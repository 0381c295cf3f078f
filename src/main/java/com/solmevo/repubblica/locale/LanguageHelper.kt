package com.solmevo.repubblica.locale

import java.util.Locale

object LanguageHelper {
    /** The device language, as the remote texts key it ("it", "en", ...). */
    fun getCurrentLanguage(): String = Locale.getDefault().language
}
