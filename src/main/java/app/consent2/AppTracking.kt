/*
 * Builds the URLs the app opens for tracking, assistance, account info and the paywall, and fills
 * in consent, device identity and app details as query parameters. Device identity comes from
 * getAndroidId, which prefixes the platform ANDROID_ID. The hashed forms come from md5Base64 over
 * that id joined with a fixed suffix. Remote config supplies the base URLs and the wt_g mappings.
 * buildConsentedTrackingUrl decides whether buildTrackingUrl is used at all, based on consent and
 * the current user's no-advertising flag.
 */
package app.consent2

import android.annotation.SuppressLint
import android.provider.Settings
import android.util.Base64
import androidx.core.net.toUri
import core.ServiceLocator
import app.network.RemoteConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.security.MessageDigest

// ==========================================
// Builders
// ==========================================

fun buildTrackingUrl(url: String?): String {
	// toHttpUrlOrNull yields null for a missing or unparsable URL, so each later step is skipped
	// through the safe calls.
	val newBuilt = url?.toHttpUrlOrNull()?.newBuilder()

	newBuilt?.apply {
		addQueryParameter("utm_source", "CustomPlayer10")
		addQueryParameter("dist", "app-dailypaper")
		addQueryParameter("gdpr", "1")
		// The consent string is read from ConsentManager at call time, and
		// buildConsentedTrackingUrl checks that it is non-empty before calling here.
		addQueryParameter("gdpr_consent", ConsentManager.getPurposes())
	}

	return newBuilt?.build().toString()
}

fun buildTemplateUrl(): String {
	// This is plain text substitution, so String.replace fills every occurrence of each
	// placeholder, and any placeholder the template lacks is simply not applied.
	return RemoteConfig.assistanceUrl
		.replace("{dev_id}", getAndroidId())
		.replace("{platform}", "android")
		.replace("{testata}", "dailypaper")
		.replace("{app_id}", ServiceLocator.appContext().packageName)
}

fun buildAppInfoUrl(): String {
	val newBuilt = RemoteConfig.deleteAccountUrl.toHttpUrlOrNull()?.newBuilder()
	newBuilt?.addQueryParameter("dev_id", getAndroidId())
	// dev_id carries the raw prefixed id while hash carries its salted digest, so the server
	// receives both forms.
	newBuilt?.addQueryParameter("hash", buildDeviceHash())
	newBuilt?.addQueryParameter("app_id", ServiceLocator.appContext().packageName)
	newBuilt?.addQueryParameter("app_version", "10.0.7")
	newBuilt?.addQueryParameter("dev_type", getDeviceType())
	return newBuilt?.build().toString()
}

fun buildEditionUrl(params: Map<String, String>?, publication: String?): String {
	var paywallUrl = RemoteConfig.paywallUrl
		.toHttpUrlOrNull()?.newBuilder()

	// Here dev_id is the hashed value, unlike buildAppInfoUrl, which sends the raw id under the
	// same name.
	paywallUrl?.addQueryParameter("dev_id", buildDeviceHash())
	paywallUrl?.addQueryParameter("app_id", ServiceLocator.appContext().packageName)
	paywallUrl?.addQueryParameter("app_version", "10.0.7")
	// The edition is read from the publication URI's own query; for example "x?edition=rm" adds
	// edizione=rm.
	val edition = publication?.toUri()?.getQueryParameter("edition")
	if (edition != null) {
		paywallUrl?.addQueryParameter("edizione", edition)
	}

	paywallUrl?.addQueryParameter("dev_type", getDeviceType())
	val wtG = getWtGValue(publication)
	if (wtG != null) {
		paywallUrl?.addQueryParameter("wt_g", wtG)
		// source is the text before the first dot, so wt_g "home.top" gives "home"; a value with
		// no dot is used whole.
		paywallUrl?.addQueryParameter("source", wtG.split(".")[0])
	}

	// Caller params are added last, and because addQueryParameter appends, a key already set above
	// appears twice.
	params?.entries?.map { (key, value) ->
		paywallUrl?.addQueryParameter(key, value)
	}
	return paywallUrl?.build().toString()
}

// ==========================================
// Helpers
// ==========================================

fun String.md5Base64(): String {
	// toByteArray encodes UTF-8. The 16-byte MD5 digest becomes 24 Base64 characters with no
	// trailing newline.
	val md5Hash = MessageDigest.getInstance("MD5").digest(this.toByteArray())
	// "no wrap"
	return Base64.encodeToString(md5Hash, Base64.NO_WRAP)
}

fun getDroClientId(): String {
	return "dro-${getAndroidId()}"
}

@SuppressLint("HardwareIds")
fun getAndroidId(): String {
	val androidId = Settings.Secure.getString(ServiceLocator.appContext().contentResolver, Settings.Secure.ANDROID_ID)
	// When the platform returns null the result is "android-unknown", so all such devices share
	// one id and one device hash.
	return "android-${androidId ?: "unknown"}"
}

/**
 * Resolves wt_g in priority order. First comes a remote mapping for the "from" parameter. Next is
 * the remote "article" template with {url_articolo} filled from a non-empty "url" parameter. Then
 * comes a non-empty wt_g already in the URL, otherwise null.
 */
private fun getWtGValue(url: String?): String? {
	val urlParsed = url?.toUri()
	val from = urlParsed?.getQueryParameter("from")

	return when {
		RemoteConfig.wtgValues[from] != null -> {
			RemoteConfig.wtgValues[from] ?: ""
		}
		url?.toUri()?.getQueryParameter("url")?.isNotEmpty() == true -> {
			// Yields null when remote config has no "article" entry, so no wt_g or source is
			// added.
			RemoteConfig.wtgValues["article"]?.replace("{url_articolo}", urlParsed?.getQueryParameter("url") ?: "")
		}
		url?.toUri()?.getQueryParameter("wt_g")?.isNotEmpty() == true -> {
			url.toUri().getQueryParameter("wt_g")
		}
		else -> {
			null
		}
	}
}

/**
 * A null droId is interpolated as the text "null" before hashing.
 */
fun buildDroHash(droId: String?): String {
	return "${getDroClientId()}:${droId}:<dro-client-secret>".md5Base64()
}

fun buildDeviceHash(): String {
	return "${getAndroidId()}:<mobile-client-secret>".md5Base64()
}

fun buildTokenHash(token: String?): String {
	// An unset stored id gives an empty first field, so the input starts with ":".
	return "${UserPreferences.getGigyaId()}:${token}:<dro-client-secret>".md5Base64()
}

fun getDeviceType(): String {
	return if (ServiceLocator.isTablet()) "tablet" else "phone"
}

fun buildConsentedTrackingUrl(builtUrl: String?): String? {
	val purposes = ConsentManager.getPurposes()
	// Tracking needs non-null, non-empty purposes and granted consent; anything else returns null.
	val isOn = purposes != null && !purposes.isEmpty() && ConsentManager.hasConsent()

	return if (isOn && builtUrl?.toHttpUrlOrNull() != null) {
		val checkUserBindResponse = ServiceLocator.currentUser()
		// A user flagged isNoAdv gets no tracking URL even with consent, while no current user
		// counts as not flagged.
		if (checkUserBindResponse?.isNoAdv == true) {
			null
		} else {
			buildTrackingUrl(builtUrl)
		}
	} else {
		null
	}
}
