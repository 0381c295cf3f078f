/*
 * Sends the app's analytics. Screen and interaction events go to Firebase Analytics, user tags and
 * in-app message triggers go to OneSignal, and one fixed static view goes to a metadata object
 * from ServiceLocator. Every Firebase event gets its parameters from buildBundle, which merges the
 * caller's ScreenData, optional VideoParams and user state read from ServiceLocator and
 * UserPreferences at call time. updateUserTags also reads consent and login state when it runs, so
 * the tags change only when it is called again.
 */
package analytics

import app.onesignal.OneSignal
import android.os.Bundle
import android.util.Log
import app.consent2.ConsentManager
import app.consent2.UserPreferences
import app.consent2.getAndroidId
import app.consent2.hasGigyaId
import app.consent2.parseDate
import com.solmevo.repubblica.network.models.AccessLevel
import com.google.firebase.analytics.FirebaseAnalytics
import core.ServiceLocator
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import org.json.JSONObject

object AnalyticsTracker {
    /**
     * This is created when the object is first touched, so ServiceLocator.appContext() must
     * already return a context before any tracker method runs.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(ServiceLocator.appContext())

    /**
     * Cuts an epoch-millisecond time down to the start of its UTC calendar day and adds one
     * second. For example, 259_205_000 (3 days plus 5 s) becomes 259_200_000 plus 1_000, which is
     * 259_201_000. The trial date tags use this value.
     */
    private fun toUtcDayStart(dateMillis: Long): Long {
        val utcZone = ZoneId.of("UTC")

        return Instant.ofEpochMilli(dateMillis)
            .atZone(utcZone)
            .toLocalDate()
            .atStartOfDay(utcZone)
            .plusSeconds(1)
            .toInstant()
            .toEpochMilli()
    }

    /**
     * Compares the stored cookie text exactly. The consent value gives 0 and the noconsent value
     * gives 1. Anything else gives -1, including a missing value or the same word with a different
     * domain or path.
     */
    private fun getConsentState() =
        when (UserPreferences.getIubendaCookieValue()) {
            "consent; Domain=.newsportal.example; Path=/" -> 0
            "noconsent; Domain=.newsportal.example; Path=/" -> 1
            else -> -1
        }

    /**
     * Returns no-product when the user or its productId is null or empty; otherwise it returns the
     * id after the prefix "valore di".
     */
    private fun describeProduct(): String {
        val productId = ServiceLocator.currentUser()?.productId

        return if (productId.isNullOrEmpty()) {
            "no-product"
        } else {
            "valore di ${ServiceLocator.currentUser()?.productId}"
        }
    }
    private fun describePromo(): String {
        val promoId = ServiceLocator.currentUser()?.promoId

        return if (promoId.isNullOrEmpty()) {
            "no-promo"
        } else {
            "valore di ${ServiceLocator.currentUser()?.promoId}"
        }
    }

    /**
     * Joins the four parts with " | " in a fixed order. With no current user every part falls
     * back, giving stato-off | no-product | no-promo | no-user.
     */
    private fun describeState() = "${describeStatus()} | ${describeProduct()} | ${describePromo()} | ${describeUser()}"

    private fun describeStatus() =
        if (ServiceLocator.currentUser()?.isSubscriber==true) {
            "stato-on"
        } else {
            "stato-off"
        }

    /**
     * Applies the same fallback rule as describeProduct to the profile's userType, so a null
     * profile also gives no-user.
     */
    private fun describeUser(): String {
        val currentUser = ServiceLocator.currentUser()?.profile?.userType

        return if (currentUser.isNullOrEmpty()) {
            "no-user"
        } else {
            "valore di ${ServiceLocator.currentUser()?.profile?.userType}"
        }
    }

    /**
     * Builds the parameter bundle shared by every Firebase event here. User, consent and device
     * fields are read at call time, then the ScreenData fields are copied as they are. The video
     * fields are added only when audioAnalyticsData is non-null.
     */
    private fun buildBundle(data: ScreenData, audioAnalyticsData: VideoParams?): Bundle = Bundle().apply {
        // hasGigyaId decides both loginStatus and crm_id, so a logged-out user is sent not-set as
        // crm_id.
        putString("loginStatus", if (hasGigyaId()) "loggato" else "non loggato")
        putString("premium_melt", describeState())
        putString("crm_id", if (hasGigyaId()) UserPreferences.getGigyaId() else "not-set")
        putString("devicedId", getAndroidId())
        putInt("stato_consenso", getConsentState())
        putString("Testata", "app")
        // This default is replaced further down when video params are given, because putString on
        // an existing key overwrites the earlier value.
        putString("page_mode", "app")
        putString("screen_name", data.screenName)
        putString("screen_class", data.screenClass)
        putString("ref", data.refString)
        putString("page_Type", data.pageType)
        putString("modalita_pagina", data.modalita_pagina)
        putString("page_refresh", data.page_refresh)
        putString("categoria_sfoglio", data.categoria_sfoglio)
        putString("contenuto_sfoglio", data.contenuto_sfoglio)
        putString("pubblication_date", data.publicationDate)
        putString("element", data.element)
        putString("article_cat_1", data.article_cat_1)
        putString("article_cat_2", data.article_cat_2)
        putString("article_cat_3", data.article_cat_3)
        putString("article_cat_4", data.article_cat_4)
        putString("article_cat_5", data.article_cat_5)
        putString("int_source", data.int_source)
        putString("int_medium", data.int_medium)
        putString("int_campaign", data.int_campaign)
        putString("int_term", data.int_term)
        putString("int_content", data.int_content)
        if(audioAnalyticsData!=null) {
            putString("video_vd_videoId", audioAnalyticsData.videoId)
            putString("video_vd_videoTitle", audioAnalyticsData.videoTitle)
            putString("video_vd_currentPosition", audioAnalyticsData.currentPosition)
            putString("video_VideoLivello1", audioAnalyticsData.level1)
            putString("video_VideoLivello2", audioAnalyticsData.level2)
            putString("video_VideoLivello3", audioAnalyticsData.level3)
            putString("video_VideoLivello4", audioAnalyticsData.level4)
            putString("video_VideoLivello5", audioAnalyticsData.level5)
            putString("video_VideoLivello6", audioAnalyticsData.level6)
            putString("video_Url", audioAnalyticsData.url)
            putString("video_Type", audioAnalyticsData.type)
            putString("video_TvmanagerAdblock", audioAnalyticsData.tvManagerAdBlock)
            putString("video_AdvBlocked", audioAnalyticsData.advBlocked)
            putString("video_Ref", audioAnalyticsData.ref)
            putString("video_Autostart", audioAnalyticsData.autostart)
            putString("video_AdvProfile", audioAnalyticsData.advProfile)
            putString("video_Format", audioAnalyticsData.format)
            putString("video_Playlist", audioAnalyticsData.playlist)
            putString("video_AutoplayMute", audioAnalyticsData.autoplayMute)
            putString("video_vd_totalDuration", audioAnalyticsData.totalDuration)
            putString("video_TagMarketing", audioAnalyticsData.tagMarketing)
            // Overwrites the page_mode set above with the video's own value. If this moved before
            // that line, every video event would report app.
            putString("page_mode", audioAnalyticsData.pageMode)
            putString("category_event", audioAnalyticsData.categoryEvent)
        }
    }

    /**
     * Writes a local log line first, then sends the standard screen_view event without video
     * fields.
     */
    fun logScreenView(data: ScreenData) {
        Log.e("SCREEN_VIEW","SCREEN VIEW ${data.screenName},${data.element},${data.pageType} ")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, buildBundle(data, null))
    }

    fun logSearch(data: ScreenData, query: String) {
        // The search query is added after buildBundle under the key term, so it does not come from
        // ScreenData.
        val bundle = buildBundle(data, null)
        bundle.putString("term", query)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
    }

    fun logShare(data: ScreenData) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, buildBundle(data,null))
    }

    fun logNavigationTap(data: ScreenData) {
        firebaseAnalytics.logEvent("tap_navigazione", buildBundle(data,null))
    }

    fun logOfferTap(data: ScreenData) {
        firebaseAnalytics.logEvent("tap_offerta", buildBundle(data,null))
    }

    fun logViewerTap(data: ScreenData) {
        firebaseAnalytics.logEvent("tap_sfogliatore", buildBundle(data,null))
    }

    //Trial Events
    fun logTrialActivated(data: ScreenData) {
        firebaseAnalytics.logEvent("trial_activated", buildBundle(data,null))
    }

    fun logTrialNotActivated(data: ScreenData) {
        firebaseAnalytics.logEvent("trial_not_activated", buildBundle(data,null))
    }

    fun logTrialStatus(data: ScreenData) {
        firebaseAnalytics.logEvent("trial_status", buildBundle(data,null))
    }
    fun setCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Builds a fixed static-page JSON (type, section, asset id) and passes it to the object from
     * ServiceLocator.getNielsen(). Nothing from ScreenData or the user is included.
     */
    fun sendNielsenStaticView() {
        val nielsen = ServiceLocator.getNielsen()
        val nielsenHomeData = JSONObject()
        nielsenHomeData.put("type", "static")
        nielsenHomeData.put("section", "home_newsportal_android")
        nielsenHomeData.put("assetid", "Home")
        nielsen.loadMetadata(nielsenHomeData)
    }

    fun logOnboardingTrial (data: ScreenData) {
        firebaseAnalytics.logEvent("onboarding_trial", buildBundle(data,null))
    }

    /**
     * Each trigger method sets one OneSignal in-app message trigger key (action, navigation,
     * onboarding or open_type) to the given value.
     */
    fun addActionTrigger(trigger: String) {
        OneSignal.getInAppMessages().addTrigger("action",trigger)
    }

    fun addNavigationTrigger(trigger: String) {
        OneSignal.getInAppMessages().addTrigger("navigation", trigger)
    }

    fun addOnboardingTrigger(trigger: String) {
        Log.e("OnesignalTrigger", "onboarding $trigger")
        OneSignal.getInAppMessages().addTrigger("onboarding",trigger)
    }

    fun addOpenTypeTrigger(trigger: String) {
        OneSignal.getInAppMessages().addTrigger("open_type", trigger)
    }

    /**
     * Refreshes the OneSignal user tags from current state. ext_user_id, ga_id, product and
     * payment_type are added only while ConsentManager.hasConsent() is true, while VersionName,
     * user_consented and logged are always sent.
     */
    fun updateUserTags() {
        OneSignal.getUser().addTag("VersionName", "10.0.7")
        OneSignal.getUser().addTag("user_consented",ConsentManager.hasConsent().toString())
        if (hasGigyaId() && ConsentManager.hasConsent()) {
            OneSignal.getUser().addTag("ext_user_id", UserPreferences.getGigyaId())
        }
        if (ConsentManager.hasConsent()) {
            OneSignal.getUser().addTag("ga_id", ServiceLocator.gaInstanceId().toString())
        }
        OneSignal.getUser().addTag("logged",hasGigyaId().toString())
        // Subscription tags are sent only for logged-in users or anonymous subscribers. This code
        // does not remove them for other users.
        if (hasGigyaId() || ServiceLocator.accessLevel() == AccessLevel.ANON_SUBSCRIBER) {
            // isSubscriber is nullable through currentUser(), so a missing user produces the text
            // null rather than false.
            OneSignal.getUser().addTag("authorized",ServiceLocator.currentUser()?.isSubscriber.toString())
            // A null trial state also becomes the string null. Lowercasing with Locale.ROOT keeps
            // the result independent of the device language.
            OneSignal.getUser().addTag("trial_state",ServiceLocator.currentUser()?.trialState?.value.toString().lowercase(Locale.ROOT))
            // Each trial date tag is added only when the string exists and parseDate returns a
            // value. The tag holds the UTC day start plus one second as a millisecond string.
            ServiceLocator.currentUser()?.trialStartDate?.let { dateString ->
                dateString.parseDate()?.let {
                    OneSignal.getUser().addTag("trial_start_date", toUtcDayStart(it).toString())
                }
            }
            ServiceLocator.currentUser()?.trialEndDate?.let { dateString ->
                dateString.parseDate()?.let {
                    OneSignal.getUser().addTag("trial_end_date", toUtcDayStart(it).toString())
                }
            }
            if (ConsentManager.hasConsent()) {
                OneSignal.getUser().addTag("product", ServiceLocator.currentUser()?.productId.toString())
            }
            if (ConsentManager.hasConsent()) {
                OneSignal.getUser().addTag("payment_type", ServiceLocator.currentUser()?.paymentType.toString())
            }
        }
    }

    fun logPaywallOpen(data: ScreenData) {
        firebaseAnalytics.logEvent("apertura_paywall", buildBundle(data,null))
    }

    /**
     * Every video event passes non-null VideoParams, so its bundle carries the video_* keys and
     * the video's page_mode.
     */
    fun logVideoAdvEnd(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_advend", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoEof(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_eof", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoAdvError(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_adverror", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoInit(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_init", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoPing(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_ping", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoPlay(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_play", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoPlayerReady(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_playerReady", buildBundle(data,audioAnalyticsData))
    }

    fun logVideoAdvStart(data: ScreenData, audioAnalyticsData: VideoParams) {
        firebaseAnalytics.logEvent("video_advstart", buildBundle(data,audioAnalyticsData))
    }

    fun logSave(data: ScreenData) {
        firebaseAnalytics.logEvent("save", buildBundle(data,null))
    }


}
