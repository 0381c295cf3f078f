/*
 * Holds persisted user state and settings in two stores. Plain private preferences keep flags and
 * counters, and an encrypted store keeps ids, tokens, secrets, bookmarks and boot markers. Each
 * getter supplies a default for an unset key, so on first launch flags such as the onboarding ones
 * read true. clearSession empties both stores but keeps the saved user and secret values.
 */
package app.consent2

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import core.ServiceLocator
import app.network.RemoteConfig
import com.solmevo.repubblica.network.models.NewspaperBookmark
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object UserPreferences {
	/**
	 * Created on first access to the object, so ServiceLocator must already provide the app
	 * context by then.
	 */
	private val defaultPreferences = ServiceLocator.appContext().getSharedPreferences("rep_defaults", Context.MODE_PRIVATE)
	/**
	 * Lazy, so the master key and encrypted file are created only when a secure value is first
	 * used. Key names use AES256_SIV and values use AES256_GCM.
	 */
	private val securePreferences: SharedPreferences by lazy {
		val masterKey = MasterKey.Builder(ServiceLocator.appContext())
			.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
			.build()
		EncryptedSharedPreferences.create(
			ServiceLocator.appContext(),
			"secure_preferences",
			masterKey,
			EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
			EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
		)
	}

	fun setAutoDeleteDaysCount(value: Int) = defaultPreferences.putIntPref("AUTO_DELETE_DAYS_COUNT", value)
	/**
	 * Without a stored value, the default is the first remote entry marked default; entries of 7
	 * and 30 (default) give 30, and with none marked the result is 14.
	 */
	fun getAutoDeleteDaysCount() = defaultPreferences.getInt("AUTO_DELETE_DAYS_COUNT", RemoteConfig.newspaperAutoDeleteAfter.firstOrNull { it.default == true }?.daysAgo ?: 14)

	fun setAutoDeleteEditionStatus(value: Boolean) = defaultPreferences.putBooleanPref("AUTO_DELETE_EDITION_STATUS", value)
	fun getAutoDeleteEditionStatus() = defaultPreferences.getBoolean("AUTO_DELETE_EDITION_STATUS", true)

	fun setFavEditionToken(value: String) = securePreferences.putStringPref("FAV_EDITION_TOKEN", value)
	/**
	 * A stored null is turned into "", so an empty string means unset for the token getters.
	 */
	fun getFavEditionToken(): String = securePreferences.getString("FAV_EDITION_TOKEN", "") ?: ""

	fun setFavExtraEditionToken(value: String) = securePreferences.putStringPref("FAV_EXTRA_EDITION_TOKEN", value)
	fun getFavExtraEditionToken(): String = securePreferences.getString("FAV_EXTRA_EDITION_TOKEN", "") ?: ""

	fun setFavPrevEditionToken(value: String) = securePreferences.putStringPref("FAV_PREV_EDITION_TOKEN", value)
	fun getFavPrevEditionToken(): String = securePreferences.getString("FAV_PREV_EDITION_TOKEN", "") ?: ""

	fun setGigyaId(value: String) = securePreferences.putStringPref("GIGYA_ID", value)
	fun getGigyaId(): String = securePreferences.getString("GIGYA_ID", "") ?: ""

	fun setHasToSeeIubendaOnboarding(value: Boolean) = defaultPreferences.putBooleanPref("HAS_TO_SEE_IUBENDA_ONBOARDING", value)
	fun getHasToSeeIubendaOnboarding() = defaultPreferences.getBoolean("HAS_TO_SEE_IUBENDA_ONBOARDING", true)

	fun setHasToSeeLogin(value: Boolean) = defaultPreferences.putBooleanPref("HAS_TO_SEE_LOGIN", value)
	fun getHasToSeeLogin() = defaultPreferences.getBoolean("HAS_TO_SEE_LOGIN", true)

	fun setHasToSeeOnboarding(value: Boolean) = defaultPreferences.putBooleanPref("HAS_TO_SEE_ONBOARDING", value)
	fun getHasToSeeOnboarding() = defaultPreferences.getBoolean("HAS_TO_SEE_ONBOARDING", true)

	fun setHasToSetOsTagGuest(value: Boolean) = defaultPreferences.putBooleanPref("HAS_TO_SET_OS_TAG_GUEST", value)
	fun getHasToSetOsTagGuest() = defaultPreferences.getBoolean("HAS_TO_SET_OS_TAG_GUEST", true)

	fun setHasToSetOsTagLogged(value: Boolean) = defaultPreferences.putBooleanPref("HAS_TO_SET_OS_TAG_LOGGED", value)
	fun getHasToSetOsTagLogged() = defaultPreferences.getBoolean("HAS_TO_SET_OS_TAG_LOGGED", true)

	fun setIubendaCookieValue(value: String) = securePreferences.putStringPref("IUBENDA_COOKIE_VALUE", value)
	/**
	 * The "no_set" default tells a never-stored cookie value apart from an empty one.
	 */
	fun getIubendaCookieValue(): String = securePreferences.getString("IUBENDA_COOKIE_VALUE", "no_set") ?: "no_set"

	fun setLastBootVersionCode(value: Int) = securePreferences.putIntPref("LAST_BOOT_VERSION_CODE", value)
	fun getLastBootVersionCode() = securePreferences.getInt("LAST_BOOT_VERSION_CODE", 0)

	/**
	 * The list is stored as one JSON string produced by the shared codec.
	 */
	fun setNewsstandBookmarks(token: List<NewspaperBookmark>?) = securePreferences.putStringPref("NEWSSTAND_BOOKMARKS", ServiceLocator.services().jsonCodec().encodeToString(token))

	fun getNewsstandBookmarks(): List<NewspaperBookmark> {
		val bookmarks = securePreferences.getString("NEWSSTAND_BOOKMARKS", null)

		if (bookmarks != null) {
			// Decoding errors are not caught here and reach the caller.
			val list: List<NewspaperBookmark> = ServiceLocator.services().jsonCodec().decodeFromString(bookmarks)
			return list.sortedWith(BookmarkDateComparator())
		}

		return emptyList()
	}

	class BookmarkDateComparator : Comparator<NewspaperBookmark> {
		/**
		 * The arguments are swapped to sort newest saveDate first, and since compareValues ranks
		 * null lowest, null dates end up last.
		 */
		override fun compare(a: NewspaperBookmark, b: NewspaperBookmark): Int = compareValues(b.saveDate, a.saveDate)
	}

	/**
	 * A null is stored as "", so the getter then returns "" rather than null; only
	 * removeUserSecret brings back null.
	 */
	fun setUserSecret(value: String?) = securePreferences.putStringPref("user_secret", value ?: "")
	fun getUserSecret(): String? = securePreferences.getString("user_secret", null)
	fun removeUserSecret() = securePreferences.edit().remove("user_secret").apply()

	fun setUserSaved(value: String?) = securePreferences.putStringPref("user_saved", value ?: "")
	fun getUserSaved(): String? = securePreferences.getString("user_saved", null)

	fun setAnonSubscriber(value: Boolean) = securePreferences.putBooleanPref("IS_ANON_SUBSCRIBER", value)
	/**
	 * Reads true until setIsFirstBoot(false) has been called.
	 */
	fun getIsFirstBoot() = securePreferences.getBoolean("IS_FIRST_BOOT", true)
	fun getIsAnonSubscriber() = securePreferences.getBoolean("IS_ANON_SUBSCRIBER", false)

	fun setIsFirstBoot(value: Boolean) = securePreferences.putBooleanPref("IS_FIRST_BOOT", value)

	fun clearSession() {
		// Both values are read before clearing, because clear removes them from the encrypted
		// store.
		val savedValue = getUserSaved()
		val secretValue = getUserSecret()

		defaultPreferences.edit().clear().apply()

		// apply updates the in-memory map at once, so the restoring writes below land after the
		// clear and survive.
		securePreferences.edit().clear().apply()

		// Only values that existed are restored; a key that was never set stays absent.
		if (savedValue != null) setUserSaved(savedValue)
		if (secretValue != null) setUserSecret(secretValue)
	}
}
