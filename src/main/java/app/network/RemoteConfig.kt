/*
 * Reads parameters from Firebase Remote Config and turns each into a typed value, decoding JSON
 * parameters with the codec obtained from ServiceLocator. Every accessor takes the same path: read
 * the raw string, swap in a fallback when it is blank (Remote Config returns an empty string for
 * an unknown key), then decode, convert or compile it. Accessors declared with get() repeat that
 * work on every read, so they see newly activated values. The `by lazy` ones keep their first
 * result for the life of the process, and a lazy initializer that throws caches nothing and runs
 * again on the next read. The default Firebase app must be initialized before any accessor is
 * read.
 */
package app.network

import com.solmevo.repubblica.network.models.AdConfig
import com.solmevo.repubblica.network.models.AutoDeleteDays
import com.solmevo.repubblica.network.models.BookmarkTab
import com.solmevo.repubblica.network.models.FollowingCategory
import com.solmevo.repubblica.network.models.FollowingLinkAction
import com.solmevo.repubblica.network.models.Bookmark
import com.solmevo.repubblica.network.models.MyHomeTab
import com.solmevo.repubblica.network.models.NewsPaperFirebaseItems
import com.solmevo.repubblica.network.models.NewsstandTab
import com.solmevo.repubblica.network.models.OnboardingTrialPopup
import com.solmevo.repubblica.network.models.OnesignalTagPopup
import com.solmevo.repubblica.network.models.ReleaseNote
import com.solmevo.repubblica.network.models.Section
import com.solmevo.repubblica.network.models.SystemAlert
import com.solmevo.repubblica.network.models.Page
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import core.ServiceLocator
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Firebase Remote Config. This is our connection with Firebase to configure the app remotely.
 * It's created only once.
 */
object RemoteConfig {

    /**
     * Decoded on every read, so a fetch-and-activate shows up on the next access, and each read
     * builds a new list. A missing key becomes "[]" and yields an empty list; malformed JSON makes
     * decodeFromString throw out of the getter.
     */
    val bookmarkTabList: List<BookmarkTab> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("bookmarkTabList")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(deserializer = ListSerializer(BookmarkTab.serializer()), string = json)
            .toMutableList()
            .apply {
                // Only entries whose isVisible equals false are removed; the rest are sorted
                // ascending by displayOrderId. sortBy is stable, so ties keep their JSON order.
                // Example: orders [2, 1 (hidden), 1] come out as the two visible entries with
                // orders 1 then 2.
                removeAll { it.isVisible == false }
                sortBy { it.displayOrderId }
            }
    }
    /**
     * Same decode, visibility filter and stable sort as bookmarkTabList, applied to the
     * "myHomeTabList" parameter.
     */
    val myHomeTabList: List<MyHomeTab> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("myHomeTabList")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(deserializer = ListSerializer(MyHomeTab.serializer()), string = json)
            .toMutableList()
            .apply {
                removeAll { it.isVisible == false }
                sortBy { it.displayOrderId }
            }
    }
    /**
     * Unlike the tab lists, entries are neither filtered nor sorted and are returned in the order
     * the JSON gives.
     */
    val myHomeGames: List<Bookmark> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("myHomeGames")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(deserializer = ListSerializer(Bookmark.serializer()), string = json)
    }
    /**
     * The remote key differs from the property name, and only the key string must match the Remote
     * Config parameter; the filter and sort are the same as for the other tab lists.
     */
    val edicolaTabList: List<NewsstandTab> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("Edicola_tabListCarosello")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(deserializer = ListSerializer(NewsstandTab.serializer()), string = json)
            .toMutableList()
            .apply {
                removeAll { it.isVisible == false }
                sortBy { it.displayOrderId }
            }
    }
    /**
     * Returned in JSON order with no visibility filter, and re-decoded on every read.
     */
    val tabBar: List<Page> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("TabBar")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(deserializer = ListSerializer(Page.serializer()), string = json)
    }
    /**
     * Lazy, so the first successful decode fixes the menu for the rest of the process even if a
     * later activation changes "hamburgerMenu".
     */
    val hamburgerMenu: List<Section> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("hamburgerMenu")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(Section.serializer()), string = json)
    }
    /**
     * The "{}" fallback gives an empty map, so a lookup for any key returns null when the
     * parameter is missing.
     */
    val fallBackTabListCarouselNews: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("fallBackTabListCarouselNews")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * Same string-to-string map pattern as fallBackTabListCarouselNews; a missing key gives an
     * empty map and null lookups.
     */
    val premiumEditions: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("premiumEditions")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * A blank parameter becomes "[]", so the result is an empty list rather than an exception.
     */
    val logoutCookies: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("logoutCookies")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(String.serializer()), string = json)
    }
    /**
     * Lazy string list; the first decoded value stays in effect until the process restarts.
     */
    val androidRedirectUrls: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("androidRedirectUrls")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(String.serializer()), string = json)
    }
    /**
     * No fallback: an absent key leaves this as the empty string Remote Config returns.
     */
    val gamesTabUrl: String by lazy { Firebase.remoteConfig.getString("gamesTabUrl") }
    /**
     * The remote value is a JSON object keyed by environment name, and only the "prod" entry is
     * kept. Example: {"prod":{…},"test":{…}} yields the prod AdConfig. A blank parameter ("{}") or
     * one without "prod" yields null.
     */
    val gamBannerConfigurations: AdConfig? by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("gamBannerConfigurations")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(
                keySerializer = String.serializer(),
                valueSerializer = AdConfig.serializer(),
            ),
            string = json,
        )["prod"]
    }
    /**
     * Plain string list with a "[]" fallback, cached on first read.
     */
    val gamAlwaysShowAdList: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("GAM_alwaysShowAdList")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(String.serializer()), string = json)
    }
    /**
     * No fallback. When the key is absent this is empty, and replaceCpLinkPlaceholder then removes
     * every placeholder token instead of replacing it. The extension can be called only where
     * RemoteConfig's members are in scope.
     */
    val cpUrl: String by lazy { Firebase.remoteConfig.getString("cpUrl") }
    /** Replaces the "cp_link_placeholder" token with [cpUrl]. */
    fun String.replaceCpLinkPlaceholder(): String = replace("cp_link_placeholder", cpUrl)
    /**
     * The fallback URL applies only when the remote value is blank, and lazy caching means a later
     * remote change needs a restart.
     */
    val paywallUrl: String by lazy {
        Firebase.remoteConfig
            .getString("paywallUrl")
            .ifBlank { "https://ws.login.mediagroup.example/apn/wi/dev.paywall" }
    }
    /**
     * String-to-string map with an empty-map fallback, cached on first read.
     */
    val readCP: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("readCP")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * Same map pattern as readCP, read from "signUpCP".
     */
    val signUpCP: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("signUpCP")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * Same map pattern, cached; absent keys in the map return null.
     */
    val wtgValues: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("wtgValues")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * Remote Config keys are case-sensitive, so the parameter must be named exactly as the string
     * below, not as the property is spelled.
     */
    val signUpCondizioniGenerali: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("signUPcondizioniGenerali")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(keySerializer = String.serializer(), valueSerializer = String.serializer()),
            string = json,
        )
    }
    /**
     * A blank value falls back to a literal placeholder string, which is returned as is.
     */
    val siteId: String by lazy {
        Firebase.remoteConfig
            .getString("siteId")
            .ifBlank { "YOUR_SITE_ID" }
    }
    /** Redirect alla finestra di cancellazione account */
    val deleteAccountUrl: String by lazy {
        // The fallback applies only to a blank value; the result is cached on first read.
        Firebase.remoteConfig
            .getString("deleteAccountUrl")
            .ifBlank { "https://ws.login.mediagroup.example/apn/wi/dev.assistenza.cancellazione" }
    }
    /**
     * A new Regex is compiled on every read, so an invalid remote pattern throws
     * PatternSyntaxException at the moment of access, not when the config is fetched. Whether the
     * pattern must match whole URLs depends on whether callers use matches or containsMatchIn.
     */
    val regexpBrw: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("regexpBrw")
                .ifBlank { "^https://(test|d)?(\\.)?(www|www2|www3|www4|video|elezioni|quotidiano|roma|milano|bari|bologna|parma|firenze|genova|napoli|palermo|torino|adagiof3|shop|giochi)?(\\.)?dailynews.example|(https|http)://(test)?(-)?(login|portal|ws.login)?(\\.)?mediagroup.example|https://www.loginportal.example|https://aegis.anonymised.io|https://aegis.id-ward.com|https://oasjs.adnetwork.example|https://traffic.outbrain.com" }
        )
    }
    /**
     * The fallback is itself blank, so the remote value is compiled exactly as returned.
     */
    val regexpBrwPre: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("regexpBrwPre")
                .ifBlank { "" }
        )
    }
    /**
     * Recompiled on every read; the capture groups in the fallback only matter to callers that
     * read match groups.
     */
    val regexpCnt: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("regexpCnt")
                .ifBlank { "^https:\\/\\/video\\.dailynews\\.example(.*)\\/(.*)\\/(\\/?)([0-9]*\\/[0-9]*)(\\/?)(.*)|https:\\/\\/(www|www2|www3|www4|roma|milano|bari|bologna|parma|firenze|genova|napoli|palermo|torino)?(\\.)?dailynews.example(.*)\\/([0-9]{4})\\/([0-9]{2})\\/([0-9]{2})\\/(.*)\\/(.*)-([0-9]{3,})(\\/?)(.*)| https:\\/\\/(www|www2|www3|www4)?(\\.)?dailynews.example\\/(podcast\\/audioarticoli|podcast\\/audio-rubrica|podcast\\/storie)(.+)(\\/?)(.+)(\\/?)" }
        )
    }
    /**
     * Its fallback pattern is the same text as regexpCnt's, so the two behave the same unless
     * their remote values differ.
     */
    val regexDetailsAndCategories: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("regexDetailsAndCategories")
                .ifBlank { "^https:\\/\\/video\\.dailynews\\.example(.*)\\/(.*)\\/(\\/?)([0-9]*\\/[0-9]*)(\\/?)(.*)|https:\\/\\/(www|www2|www3|www4|roma|milano|bari|bologna|parma|firenze|genova|napoli|palermo|torino)?(\\.)?dailynews.example(.*)\\/([0-9]{4})\\/([0-9]{2})\\/([0-9]{2})\\/(.*)\\/(.*)-([0-9]{3,})(\\/?)(.*)| https:\\/\\/(www|www2|www3|www4)?(\\.)?dailynews.example\\/(podcast\\/audioarticoli|podcast\\/audio-rubrica|podcast\\/storie)(.+)(\\/?)(.+)(\\/?)" }
        )
    }
    /**
     * Recompiled on every read from "regexExtra", with a two-alternative fallback.
     */
    val regexExtra: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("regexExtra")
                .ifBlank { "https://social.mediagroup.example/clp/accounts/sites/mediagroup/portal/login4backoffice.php|https://account.anonymised.io/login/oauth2/auth" }
        )
    }
    /**
     * The fallback has no regex metacharacters, so it matches that literal prefix anywhere in the
     * input unless callers anchor the match.
     */
    val deepLinkIdentifier: Regex get() {
        return Regex(
            Firebase.remoteConfig
                .getString("deepLinkIdentifier")
                .ifBlank { "dsh://" }
        )
    }
    /**
     * Getter, so a newly activated list of subscription IDs is seen on the next read.
     */
    val androidSubscriptionIds: List<String> get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("androidSubscriptionIds")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(
            deserializer = ListSerializer(String.serializer()),
            string = json,
        )
    }
    /** (string true e false) true: user deve essere loggato */
    val isMandatoryLogin: Boolean get() {
        // The value is decoded as a JSON boolean literal, so only true or false are accepted and
        // any other text throws. A missing key falls back to true, which makes login required.
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("isLoginMandatory")
            .ifBlank { "true" }
        return jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * The key must match the remote parameter exactly as written. A blank value falls back to a
     * fixed edition code, cached on first read.
     */
    val edicolaDefaultEdition: String by lazy {
        Firebase.remoteConfig
            .getString("EdicolaDefualtEdition")
            .ifBlank { "TWPGEDIRM" } // questo è il default
    }
    /**
     * String list with a "[]" fallback, cached on first read.
     */
    val smartTypes: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("SMARTtypes")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(
            deserializer = ListSerializer(String.serializer()),
            string = json,
        )
    }
    /**
     * Same cached string-list pattern, read from "years".
     */
    val years: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("years")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(
            deserializer = ListSerializer(String.serializer()),
            string = json,
        )
    }
    /** Notifiche */
    val notificationsCategories: List<FollowingCategory> get() {
        // Re-decoded on every read, so category changes apply without a restart.
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("notificationsCategories")
            .ifBlank { "[]" }
        return jsonCodec.decodeFromString(
            deserializer = ListSerializer(FollowingCategory.serializer()),
            string = json,
        )
    }
    /**
     * A blank value falls back to a literal placeholder string.
     */
    val readCookiePolicyId: String by lazy {
        Firebase.remoteConfig
            .getString("cookiePolicyId")
            .ifBlank { "YOUR_COOKIE_POLICY_ID" }
    }
    /**
     * Returned as unparsed text on every read; callers do any date parsing.
     */
    val invalidateConsentBefore: String get() {
        return Firebase.remoteConfig
            .getString("invalidateConsentBefore")
            .ifBlank { "01/01/2025" }
    }
    /**
     * No fallback; an absent key gives an empty string.
     */
    val podcastTabUrl: String by lazy { Firebase.remoteConfig.getString("podcastTabUrl") }
    /** Modal ed info */
    val onboardingPopup: OnboardingTrialPopup get() {
        // A blank value decodes "{}", which builds the object only from OnboardingTrialPopup's
        // declared defaults. If any property lacks a default, decoding throws instead.
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("onboardingPopup")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = OnboardingTrialPopup.serializer(), string = json)
    }
    /**
     * Same "{}" fallback and default-driven decode as onboardingPopup, from a separate key.
     */
    val onboardingInfoPopup: OnboardingTrialPopup get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("onboardingInfoPopup")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = OnboardingTrialPopup.serializer(), string = json)
    }
    /**
     * Null results only when the remote value is the JSON literal null. A blank key still decodes
     * "{}" into a SystemAlert built from defaults, so null cannot be used to detect a missing
     * parameter.
     */
    val courtesyPage: SystemAlert? get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("courtesyPage")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = SystemAlert.serializer().nullable, string = json)
    }
    /**
     * Decoded on each read; the "{}" fallback works only if every OnesignalTagPopup property has a
     * default.
     */
    val onesignalTagPopupConsent: OnesignalTagPopup get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("onesignalTagPopupConsent")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = OnesignalTagPopup.serializer(), string = json)
    }
    /**
     * Same decode and fallback as onesignalTagPopupConsent, from its own key.
     */
    val onesignalTagPopupNoConsent: OnesignalTagPopup get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("onesignalTagPopupNoConsent")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = OnesignalTagPopup.serializer(), string = json)
    }
    /**
     * Lazy, so release notes decoded at first access stay fixed for the process.
     */
    val releaseNote: ReleaseNote by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("releaseNote")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(deserializer = ReleaseNote.serializer(), string = json)
    }
    /**
     * Uses Firebase's native boolean read, where a missing key yields false, unlike the
     * JSON-decoded visibility flags below that default to true.
     */
    val isSFMCEnabled: Boolean by lazy {
        Firebase.remoteConfig
            .getBoolean("isSFMCEnabled")
    }
    /**
     * Native boolean read, false when absent, cached on first access.
     */
    val isTwipeSocialSharingEnabled: Boolean by lazy {
        Firebase.remoteConfig
            .getBoolean("isTwipeSocialSharingEnabled")
    }
    /**
     * Cached on first read; callers must handle a blank result when the key is absent.
     */
    val newsletterURL: String by lazy {
        Firebase.remoteConfig
            .getString("newsletterURL")
            .ifBlank { "" }
    }
    /**
     * The fallback URL is used only for a blank value.
     */
    val assistanceUrl: String by lazy {
        Firebase.remoteConfig
            .getString("assistanceUrl")
            .ifBlank { "https://ws.login.mediagroup.example/apn/wi/dev.assistenza" }
    }
    /**
     * String-to-string map with an empty-map fallback, cached on first read.
     */
    val myHomeCP: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("myHomeCP")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(
                keySerializer = String.serializer(),
                valueSerializer = String.serializer(),
            ),
            string = json,
        )
    }
    /**
     * String list, empty when the key is absent.
     */
    val nations: List<String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("nations")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(String.serializer()), string = json)
    }
    /**
     * Sorted stably by displayOrderId but not filtered by visibility, and fixed after the first
     * read because it is lazy.
     */
    val myHomeFollowingActions: List<FollowingLinkAction> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("myHomeFollowingActions")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(
            deserializer = ListSerializer(FollowingLinkAction.serializer()),
            string = json,
        )
            .toMutableList()
            .apply { sortBy { it.displayOrderId } }
    }
    /**
     * Maps each string key to decoded item details. A missing parameter gives an empty map, so
     * lookups return null.
     */
    val newspaperAdditionalInfo: Map<String, NewsPaperFirebaseItems> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("newspaperAdditionalInfo")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(
                keySerializer = String.serializer(),
                valueSerializer = NewsPaperFirebaseItems.serializer(),
            ),
            string = json,
        )
    }
    /**
     * List of AutoDeleteDays decoded once; empty when the key is absent.
     */
    val newspaperAutoDeleteAfter: List<AutoDeleteDays> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("newspaperAutoDeleteAfter")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(AutoDeleteDays.serializer()), string = json)
    }
    /**
     * toInt throws NumberFormatException on text that is not a plain integer, such as "3.0" or "
     * 3"; the lazy value then retries on the next read. Example: "5" gives 5, and a blank value
     * becomes "3" and gives 3.
     */
    val maxLocalEditionNumber: Int by lazy {
        Firebase.remoteConfig
            .getString("maxLocalEditionNumber")
            .ifBlank { "3" }
            .toInt()
    }
    /**
     * A blank value falls back to a fixed search page URL, cached on first read.
     */
    val searchUrl: String by lazy {
        Firebase.remoteConfig
            .getString("searchUrl")
            .ifBlank { "https://www.dailynews.example/ricerca/" }
    }
    /**
     * A blank value falls back to "query" as the parameter name.
     */
    val searchQueryParam: String by lazy {
        Firebase.remoteConfig
            .getString("searchQueryParam")
            .ifBlank { "query" }
    }
    /**
     * Cached on first read; callers must handle a blank result.
     */
    val tooManyBindAction: String by lazy {
        Firebase.remoteConfig
            .getString("tooManyBindAction")
            .ifBlank { "" }
    }
    /**
     * Label map with an empty-map fallback, so a missing label looks up as null.
     */
    val onboardingLabel: Map<String, String> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("onboardingLabel")
            .ifBlank { "{}" }
        jsonCodec.decodeFromString(
            deserializer = MapSerializer(
                keySerializer = String.serializer(),
                valueSerializer = String.serializer(),
            ),
            string = json,
        )
    }
    /**
     * Same nullable decode as courtesyPage but re-read on every access: a blank key yields an
     * object from defaults, and only JSON null yields null.
     */
    val forceUpdate: SystemAlert? get() {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("forceUpdate")
            .ifBlank { "{}" }
        return jsonCodec.decodeFromString(deserializer = SystemAlert.serializer().nullable, string = json)
    }
    /**
     * A JSON boolean literal with fallback true, so a missing key makes this true; other text
     * throws on first read.
     */
    val copyLinkVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("copyLinkVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * Sections decoded once in JSON order, with no filtering.
     */
    val menuProfilo: List<Section> by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("menuProfilo")
            .ifBlank { "[]" }
        jsonCodec.decodeFromString(deserializer = ListSerializer(Section.serializer()), string = json)
    }
    /**
     * This and the following visibility flags share one pattern: decode a JSON boolean literal,
     * fall back to true when blank, and cache the first result.
     */
    val giftVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("giftVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * The fallback is true, so the option stays enabled unless the remote value is explicitly
     * false.
     */
    val mailVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("mailVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * Same cached boolean decode, read from "messageVisibility".
     */
    val messageVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("messageVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * Same cached boolean decode, read from "otherVisibility".
     */
    val otherVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("otherVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * Neither log-mail value has a fallback; both are empty strings when their keys are absent.
     */
    val logMailTo: String by lazy { Firebase.remoteConfig.getString("logMailTo") }
    val logMailSubject: String by lazy { Firebase.remoteConfig.getString("logMailSubject") }
    /**
     * A getter that returns the text unconverted on every read, with a numeric-string fallback;
     * callers do the conversion.
     */
    val expireAfter: String get() = Firebase.remoteConfig
        .getString("expireAfter")
        .ifBlank { "181" }
    /**
     * Parsed with toInt, so non-integer text throws; the fallback is "10" when the value is blank.
     */
    val iubendaPurposesCount: Int by lazy {
        Firebase.remoteConfig
            .getString("iubendaPurposesCount")
            .ifBlank { "10" }
            .toInt()
    }

    /**
     * Same true-by-default JSON boolean pattern as the other visibility flags.
     */
    val facebookVisibility: Boolean by lazy {
        val jsonCodec = ServiceLocator.services().jsonCodec()
        val json = Firebase.remoteConfig
            .getString("facebookVisibility")
            .ifBlank { "true" }
        jsonCodec.decodeFromString(deserializer = Boolean.serializer(), string = json)
    }
    /**
     * Cached on first read; callers must handle a blank result when the key is absent.
     */
    val infoPrivacyLink: String by lazy {
        Firebase.remoteConfig
            .getString("infoPrivacyLink")
            .ifBlank { "" }
    }
}
