/*
 * Relays Firebase messaging events to the Marketing Cloud SDK. Messages are passed on only when
 * the SDK marks them as its own pushes, and new tokens only when consent and hasGigyaId both hold.
 * Each forward runs in a requestSdk callback.
 */
package com.solmevo.repubblica.notification

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import app.consent2.ConsentManager
import app.consent2.hasGigyaId

class RepFirebaseMessagingService : FirebaseMessagingService() {

    private fun forwardMessage(remoteMessage: RemoteMessage, sdk: MarketingCloudSdk) {
        sdk.pushMessageManager.handleMessage(remoteMessage)
    }

    private fun forwardPushToken(token: String, sdk: MarketingCloudSdk) {
        sdk.pushMessageManager.setPushToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d("FRV", "MaseratiFirebaseMessagingService -> onMessageReceived ${remoteMessage.data}")

        // Solo i push di Marketing Cloud vengono inoltrati a SFMC.
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            // Forwarding runs in the callback once the SDK instance is supplied, not within this
            // call.
            MarketingCloudSdk.requestSdk { sdk -> forwardMessage(remoteMessage, sdk) }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Il token viene registrato in SFMC solo se entrambe le condizioni sono soddisfatte.
        if (ConsentManager.hasConsent() && hasGigyaId()) {
            // If either check fails, this method drops the token and does not retry.
            MarketingCloudSdk.requestSdk { sdk -> forwardPushToken(token, sdk) }
        }
    }
}
