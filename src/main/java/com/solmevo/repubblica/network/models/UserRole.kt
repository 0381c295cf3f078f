/*
 * Lists three user roles as an enum with no extra data.
 */
package com.solmevo.repubblica.network.models

enum class UserRole {
    GUEST,
    LOGGED,
    SUBSCRIBER
}
