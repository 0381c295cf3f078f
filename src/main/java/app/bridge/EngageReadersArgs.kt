package app.bridge

import kotlinx.serialization.Serializable

/** The arguments of the reader JS's initializeEngageReaders function. */
@Serializable
data class InitEngageReadersArgs(
    val erTag: String,
    val useSandbox: Boolean,
    val userId: String? = null,
    val userGroup: String? = null,
    val tags: List<String>? = null,
    val resetUser: Boolean,
)

/** The arguments of the reader JS's setUserTypeEngageReaders function. */
@Serializable
data class SetUserTypeArgs(val userType: String)
