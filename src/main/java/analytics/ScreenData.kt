/*
 * Holds the screen-level values that AnalyticsTracker.buildBundle copies one-to-one into Firebase
 * event parameters. Every field is a String with a default, so callers set only what they know.
 */
package analytics

import com.solmevo.repubblica.ui.MainActivity

/**
 * Unset fields read not-set, apart from the other defaults such as free, no-refresh and
 * newsportal, and screenClass, which defaults to MainActivity's class string.
 */
class ScreenData (
    val screenName: String = "not-set",
    val screenClass: String = MainActivity::class.java.toString(),
    val refString : String = "not-set",
    val pageType : String = "not-set",
    val modalita_pagina: String = "free",
    val page_refresh:String = "no-refresh",
    val categoria_sfoglio: String = "not-set",
    val contenuto_sfoglio: String = "not-set",
    val publicationDate: String = "not-set",
    val element: String = "not-set",
    val article_cat_1: String = "newsportal",
    val article_cat_2: String = "not-set",
    val article_cat_3: String = "not-set",
    val article_cat_4: String = "not-set",
    val article_cat_5: String = "not-set",
    val int_source: String = "not-set",
    val int_medium: String = "not-set",
    val int_campaign: String = "not-set",
    val int_term: String = "not-set",
    val int_content: String = "not-set",
)
