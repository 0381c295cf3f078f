package app.network.gigya

import android.util.Log
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import s3.f_2
import s3.m_2

class AcknowledgeContinuation(
    private val apiErrors: ApiErrors,
    private val purchase: Purchase,
    private val continuation: Continuation<Result<Purchase>>,
) {

    suspend operator fun invoke() {
        val billingClient = apiErrors.billingClient

        val queryParams = m_2.a().b("subs").a()

        val queryResult = f_2.d(billingClient, queryParams)

        val activePurchases = queryResult.b()

        // Looks for the same purchase among freshly queried subscriptions, matched by c().
        val currentPurchase = activePurchases.find { it.c() == purchase.c() }

        val purchaseStatus = if (currentPurchase != null) "aggiornato" else "old"
        val purchaseToken = currentPurchase?.originalJson ?: purchase.originalJson
        Log.d("BillingManager", "Acquisto riconosciuto $purchaseStatus: $purchaseToken")

        // Falls back to the original purchase when no match is found, so this path always resumes
        // with success.
        continuation.resume(Result.success(currentPurchase ?: purchase))
    }

}
