/*
 * Reads section kinds from serialized data into three constants, matched by their SerialName
 * strings.
 */
package com.solmevo.repubblica.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SectionType{
    @SerialName("sezioni") SECTION,
    @SerialName("rifhome") HOME,
    @SerialName("blocco-hot-topics") HOTTOPIC,
}
