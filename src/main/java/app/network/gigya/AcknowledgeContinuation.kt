/*
 * Runs after a successful acknowledgement and resumes the waiting continuation with the purchase.
 * It re-queries the current subscription purchases through the billing client held by apiErrors
 * and matches them against the purchase it was given. Whether or not a match is found, it resumes
 * with a success result.
 */
package app.network.gigya

import android.util.Log
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

class AcknowledgeContinuation(
    private val apiErrors: ApiErrors,
    private val purchase: Purchase,
    private val continuation: Continuation<Result<Purchase>>,
) {

    suspend operator fun invoke() {
        val billingClient = apiErrors.billingClient

        // "subs" limits the query to subscriptions, so one-time in-app purchases never match here.
        val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()

        val queryResult = billingClient.queryPurchasesAsync(queryParams)

        val activePurchases = queryResult.purchasesList

        // Looks for the same purchase among freshly queried subscriptions, matched by purchase token.
        val currentPurchase = activePurchases.find { it.purchaseToken == purchase.purchaseToken }

        // The status label and the logged JSON show whether the refreshed copy or the original
        // purchase is used.
        val purchaseStatus = if (currentPurchase != null) "aggiornato" else "old"
        val purchaseToken = currentPurchase?.originalJson ?: purchase.originalJson
        Log.d("BillingManager", "Acquisto riconosciuto $purchaseStatus: $purchaseToken")

        // The freshly queried copy is preferred because the Purchase passed in is a snapshot taken
        // before acknowledgement. With no match, the original object is returned.
        continuation.resume(Result.success(currentPurchase ?: purchase))
    }

}
