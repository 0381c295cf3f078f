// Stand-in for the Gigya (SAP Customer Data Cloud) sign-in SDK, which no registry serves.
package com.gigya.android.sdk.account.models

/** A signed-in account as the sign-in service returns it. */
open class GigyaAccount : java.io.Serializable {
    var UID: String? = null
    var profile: Profile? = null
}

/** The account's profile fields. */
class Profile : java.io.Serializable {
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var nickname: String? = null
    var zip: String? = null
    var birthYear: Int? = null
    var country: String? = null
}
