// Stand-in for the Gigya (SAP Customer Data Cloud) sign-in SDK, which no registry serves.
package com.gigya.android.sdk.network

/** A failed call: the service's error code, its message and the raw answer as JSON. */
class GigyaError(val errorCode: Int, val localizedMessage: String, val data: String)
