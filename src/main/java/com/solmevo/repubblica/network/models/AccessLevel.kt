/*
 * Lists four user access tiers, from guest up to logged subscriber.
 */
package com.solmevo.repubblica.network.models

enum class AccessLevel {
    GUEST,
    LOGGED,
    ANON_SUBSCRIBER,
    LOGGED_SUBSCRIBER
}
