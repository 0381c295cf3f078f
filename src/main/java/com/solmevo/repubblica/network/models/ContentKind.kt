/*
 * Lists three kinds of content: subscription, headline and medium.
 */
package com.solmevo.repubblica.network.models

@kotlinx.serialization.Serializable
enum class ContentKind {
    SUBSCRIPTION,
    HEADLINE,
    MEDIUM,
}
