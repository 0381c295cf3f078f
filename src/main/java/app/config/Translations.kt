/*
 * Holds one language's set of user-facing interface strings, encoded and decoded through
 * kotlinx.serialization with each property bound to an identically spelled snake_case key.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required and has no default, so decoding input that lacks any key throws; the
 * fields are var and can be changed after loading.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.config.Translations")
data class Translations(
    @SerialName("close")
    var close: String,

    @SerialName("error_general")
    var error_general: String,

    @SerialName("font_modal_title")
    var font_modal_title: String,

    @SerialName("font_modal_description")
    var font_modal_description: String,

    @SerialName("in_edition_navigation_back_button")
    var in_edition_navigation_back_button: String,

    @SerialName("in_edition_navigation_of_pages")
    var in_edition_navigation_of_pages: String,

    @SerialName("in_edition_no_clickable_article")
    var in_edition_no_clickable_article: String,

    @SerialName("in_edition_no_clickable_page_content")
    var in_edition_no_clickable_page_content: String,

    @SerialName("publication_no_clickable_content")
    var publication_no_clickable_content: String,
)
