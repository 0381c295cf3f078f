/*
 * Lists the bridged React Native JS functions, pairing each constant with the JS name it is called
 * by, which getId returns. Several constant names differ from their JS names, so getId, not
 * name(), gives the string to send.
 */
package app.fendenex

/**
 * Names of the bridged React Native JS functions.
 */
enum class JsFunctionName(private val jsName: String) {

    SCHEDULE_PUBLICATION_DOWNLOAD("schedulePublicationDownload"),
    SCHEDULE_AUTHORIZED_PUBLICATION_DOWNLOAD("scheduleAuthorizedPublicationDownload"),
    IS_PUBLICATION_DOWNLOADED("isPublicationDownloaded"),
    LIST_DOWNLOADED_PUBLICATIONS("listDownloadedPublications"),
    LIST_DOWNLOADING_PUBLICATIONS("listDownloadingPublications"),
    ARE_OPEN_PUBLICATION_PRECONDITIONS_MET("areOpenPublicationPreconditionsMet"),
    DELETE_ALL_PUBLICATIONS("deleteAllPublications"),
    DELETE_OUTDATED_PUBLICATIONS("deleteOutdatedPublications"),
    DELETE_PUBLICATION("deletePublication"),
    OVERLAY_CLOSED("overlayClosed"),
    OVERLAY_OPENED("overlayOpened"),
    /**
     * The JS name here does not follow the constant's name, so only getId yields it.
     */
    GET_HOST_RENDERED_CONTENT_CONFIG("getCyvoZaContentConfig"),
    SET_HOST_RENDERED_CONTENT_CONFIG("setCyvoZaContentConfig"),
    /**
     * Same mismatch as above; use getId.
     */
    GET_HOST_RENDERED_CONTENT_LIST("getCyvoZaContentList"),
    INIT_ENGAGE_READERS("initializeEngageReaders"),
    ENABLE_ENGAGE_READERS("enableEngageReaders"),
    DISABLE_ENGAGE_READERS("disableEngageReaders"),
    SET_USER_SUBSCRIPTION_ENGAGE_READERS("setUserSubscriptionEngageReaders"),
    SET_USER_TYPE_ENGAGE_READERS("setUserTypeEngageReaders"),
    SET_DAILY_DOWNLOAD_TOKENS_ENGAGE_READERS("setDailyDownloadTokensEngageReaders"),
    /**
     * GET_CONFIG and SET_CONFIG carry the plain names getConfig and setConfig.
     */
    GET_CONFIG("getConfig"),
    SET_CONFIG("setConfig");

    fun getId(): String = jsName
}
