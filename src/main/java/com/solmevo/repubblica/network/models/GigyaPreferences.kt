package com.solmevo.repubblica.network.models

import kotlinx.serialization.Serializable

/**
 * The consents kept on the Gigya account. [cpGedi] is the consent to personalised content that
 * the suggestions and the profile switch use; [terms] holds the general conditions.
 */
@Serializable
data class GigyaPreferences(
    val privacy: GigyaPreference? = null,
    val marketing: GigyaPreference? = null,
    val profiling: GigyaPreference? = null,
    val cpGedi: GigyaPreference? = null,
    val terms: Terms? = null,
    val cpThirdParty: GigyaPreference? = null,
) : java.io.Serializable
