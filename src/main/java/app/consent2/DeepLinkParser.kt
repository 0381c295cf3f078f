package app.consent2

object DeepLinkParser {

    /**
     * Every value except UNKNOWN is produced by at least one prefix in parseDeepLink, and only
     * eight of them carry a payload that stripDeepLinkPrefix extracts.
     */
    enum class DeepLinkType {
        NEWSLETTER_IGNORE_CACHE,
        OPEN_LINK,
        OPEN_EXTERNAL_LINK,
        OPEN_MAIL,
        PAYWALL,
        PAYWALL_ALT,
        LOGIN,
        PROFILE,
        ISSUE,
        LOGIN_COMPLETE,
        RESTORE,
        STORE_BUY,
        RELOAD,
        OPEN_TAB,
        OPEN_TAB_EDICOLA,
        OPEN_MANAGE_NEWSPAPER_STORAGE,
        OPEN_DEVICE_INFO,
        OPEN_ASSISTANCE,
        OPEN_IUBENDA_CONSENTS,
        OPEN_NOTIFICATIONS,
        DELETE_ACCOUNT,
        OPEN_CP_PAGE,
        REGISTER,
        ACTIVATION_TRIAL,
        ONBOARDING_TRIAL,
        ONBOARDING_TRIAL_INFO,
        LOGOUT,
        LOGOUT_NO_NAV,
        UNKNOWN
    }

    enum class NavigationMode {
        DEFAULT,
        CLEAR_BACKSTACK,
        POP_UP_TO_READER
    }

    // Order matters: a longer prefix is checked before a shorter one it starts with.
    fun parseDeepLink(deepLinkString: String): DeepLinkType = when {
        // Matching uses case-sensitive startsWith and the first true branch wins. Anything after a
        // prefix, such as a query or path, does not change the type.
        deepLinkString.startsWith("dsh://nlrfrsh") -> DeepLinkType.NEWSLETTER_IGNORE_CACHE
        deepLinkString.startsWith("dsh://open/link?url=") -> DeepLinkType.OPEN_LINK
        deepLinkString.startsWith("dsh://open/browser?url=") -> DeepLinkType.OPEN_EXTERNAL_LINK
        deepLinkString.startsWith("dsh://invoke/open_mail?email=") -> DeepLinkType.OPEN_MAIL
        deepLinkString.startsWith("dsh://edicola.open.paywall=") -> DeepLinkType.PAYWALL
        deepLinkString.startsWith("dsh://open/paywall") -> DeepLinkType.PAYWALL_ALT
        deepLinkString.startsWith("dsh://open/login") -> DeepLinkType.LOGIN
        deepLinkString.startsWith("dsh://edicola.open.profile=") -> DeepLinkType.PROFILE
        deepLinkString.startsWith("dsh://issue.open/") -> DeepLinkType.ISSUE
        deepLinkString.startsWith("dsh://logincompleted") -> DeepLinkType.LOGIN_COMPLETE
        // Two prefixes map to RESTORE; the store-scoped form is tested first, but either one gives
        // the same type.
        deepLinkString.startsWith("dsh://store/restore") || deepLinkString.startsWith("dsh://restore") -> DeepLinkType.RESTORE
        deepLinkString.startsWith("dsh://store/buy/subscriptionid/") -> DeepLinkType.STORE_BUY
        deepLinkString.startsWith("dsh://reload") -> DeepLinkType.RELOAD
        deepLinkString.startsWith("dsh://open/tab?tab=") -> DeepLinkType.OPEN_TAB
        deepLinkString.startsWith("dsh://open/tab/name/epaper") -> DeepLinkType.OPEN_TAB_EDICOLA
        deepLinkString.startsWith("dsh://profile/open.manageNewspaperMemory") -> DeepLinkType.OPEN_MANAGE_NEWSPAPER_STORAGE
        deepLinkString.startsWith("dsh://profile/open.deviceInfo") -> DeepLinkType.OPEN_DEVICE_INFO
        deepLinkString.startsWith("dsh://profile/open.assistance") -> DeepLinkType.OPEN_ASSISTANCE
        deepLinkString.startsWith("dsh://profile/open.iubendaConsents") -> DeepLinkType.OPEN_IUBENDA_CONSENTS
        deepLinkString.startsWith("dsh://profile/open.notifications") -> DeepLinkType.OPEN_NOTIFICATIONS
        deepLinkString.startsWith("dsh://profile/open.deleteAccount") -> DeepLinkType.DELETE_ACCOUNT
        deepLinkString.startsWith("dsh://profile/open.cpPage") -> DeepLinkType.OPEN_CP_PAGE
        deepLinkString.startsWith("dsh://open/register") -> DeepLinkType.REGISTER
        deepLinkString.startsWith("dsh://activation/trial") -> DeepLinkType.ACTIVATION_TRIAL
        deepLinkString.startsWith("dsh://open/onboardingTrialInfo") -> DeepLinkType.ONBOARDING_TRIAL_INFO
        deepLinkString.startsWith("dsh://open/onboardingTrial") -> DeepLinkType.ONBOARDING_TRIAL
        deepLinkString.startsWith("dsh://logoutNoNav") -> DeepLinkType.LOGOUT_NO_NAV
        deepLinkString.startsWith("dsh://logout") -> DeepLinkType.LOGOUT
        else -> DeepLinkType.UNKNOWN
    }

    fun stripDeepLinkPrefix(deepLinkType: DeepLinkType, deepLink: String): String = when (deepLinkType) {
        DeepLinkType.OPEN_LINK -> deepLink.removePrefix("dsh://open/link?url=")
        DeepLinkType.OPEN_EXTERNAL_LINK -> deepLink.removePrefix("dsh://open/browser?url=")
        DeepLinkType.OPEN_MAIL -> deepLink.removePrefix("dsh://invoke/open_mail?email=")
        DeepLinkType.OPEN_TAB -> deepLink.removePrefix("dsh://open/tab?tab=")
        DeepLinkType.PROFILE -> deepLink.removePrefix("dsh://edicola.open.profile=")
        DeepLinkType.PAYWALL -> deepLink.removePrefix("dsh://edicola.open.paywall=")
        DeepLinkType.STORE_BUY -> deepLink.removePrefix("dsh://store/buy/subscriptionid/")
        DeepLinkType.ISSUE -> deepLink.removePrefix("dsh://issue.open/")
        else -> deepLink
    }
}
