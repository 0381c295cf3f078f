// Stand-in for the AppsFlyer attribution SDK, which no registry serves.
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()

    fun onError(errorCode: Int, errorDesc: String)
}
