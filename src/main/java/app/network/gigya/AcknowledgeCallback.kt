/*
 * Handles the billing library's acknowledgement result for one purchase and resumes a waiting
 * coroutine continuation with a Result. On success it hands off to AcknowledgeContinuation, which
 * resumes later; on any other code it resumes at once with a failure. Each branch resumes the
 * continuation once, since a continuation accepts only a single resume.
 */
package app.network.gigya

import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AcknowledgeCallback(
    private val purchase: Purchase,
    private val continuation: Continuation<Result<Purchase>>,
    private val apiErrors: ApiErrors,
) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(ackResult: BillingResult) {
        val responseCode = ackResult.responseCode
        val debugMessage = ackResult.debugMessage
        // 0 is the billing library's OK response code, and every other code takes the failure
        // branch.
        if (responseCode == 0) {
            Log.d("BillingManager", "Acquisto riconosciuto con successo: ${purchase.originalJson}")
            // queryPurchasesAsync is a suspend call, so a new IO-dispatched scope is started from
            // this non-suspending listener.
            CoroutineScope(Dispatchers.IO).launch {
                AcknowledgeContinuation(apiErrors, purchase, continuation).invoke()
            }
        } else {
            Log.e("BillingManager", "Errore nel riconoscimento dell'acquisto: $debugMessage")

            // The failure carries the raw billing response code inside ApiErrors.ApiException.
            continuation.resume(Result.failure(ApiErrors.ApiException(responseCode)))
        }
    }
}
