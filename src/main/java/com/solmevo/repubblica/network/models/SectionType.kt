package com.solmevo.repubblica.network.models

/**
 * Add new kinds at the end if ordinal values are stored or compared.
 */
enum class SectionType{
    SECTION,
    HOME,
    HOTTOPIC,
}
