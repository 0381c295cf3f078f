/*
 * Wraps a Play Billing client for subscriptions. Each public suspend call runs through billing(),
 * which connects first, reusing a ready connection, and turns any non-OK response into an
 * ApiException inside runCatching, so failures come back as a failed Result instead of being
 * thrown. Purchases the store reports come through the client's listener and are posted to a
 * LiveData one by one. launchPurchase stores the campaign before the purchase sheet opens, so
 * getCampaign can read it when the purchase later arrives.
 */
package app.network.gigya

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.RemoteConfig
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Play Billing manager: subscriptions on sale, the user's purchases, buying and
 * acknowledging. Every failed billing call comes back as an [ApiException] with the billing
 * response code.
 */
class ApiErrors(context: Context) {

    class ApiException(val responseCode: Int) : Exception("Billing response code $responseCode")

    private val purchases = MutableLiveData<Purchase>()

    /** The campaign (wt_g) of the last purchase started, sent with its validation. */
    private var campaign: String? = null

    /**
     * The listener forwards purchases only for an OK result; cancelled or failed updates are
     * dropped.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, updated ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // postValue lets the listener run off the main thread.
                updated?.forEach { purchases.postValue(it) }
            }
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Each purchase the store reports as bought, to be acknowledged and validated. */
    fun purchases(): LiveData<Purchase> = purchases

    fun getCampaign(): String? = campaign

    /**
     * A ready client answers OK at once; otherwise the call suspends until setup finishes or the
     * service disconnects.
     */
    private suspend fun connect(): BillingResult =
        if (billingClient.isReady) {
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        } else {
            suspendCoroutine { continuation ->
                billingClient.startConnection(object : BillingClientStateListener {
                    // A continuation may be resumed only once, and a disconnect can follow a
                    // finished setup; a second resume would throw IllegalStateException.
                    private var resumed = false

                    override fun onBillingSetupFinished(result: BillingResult) = resume(result)

                    // A disconnect before setup finished counts as a SERVICE_DISCONNECTED failure.
                    override fun onBillingServiceDisconnected() = resume(
                        BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()
                    )

                    private fun resume(result: BillingResult) {
                        if (!resumed) {
                            resumed = true
                            continuation.resume(result)
                        }
                    }
                })
            }
        }

    /**
     * A failed setup is thrown here and caught by runCatching, so the Result carries its response
     * code.
     */
    private suspend fun <T> billing(block: suspend () -> T): Result<T> = runCatching {
        val setup = connect()
        if (setup.responseCode != BillingClient.BillingResponseCode.OK) throw ApiException(setup.responseCode)
        block()
    }

    /**
     * Throws inside billing's runCatching, so a non-OK store answer becomes the call's failed
     * Result.
     */
    private fun BillingResult.check() {
        if (responseCode != BillingClient.BillingResponseCode.OK) throw ApiException(responseCode)
    }

    /** The user's subscription purchases. */
    suspend fun getPurchases(): Result<List<Purchase>> = billing {
        // Only subscription purchases are asked for.
        val result = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        )
        result.billingResult.check()
        result.purchasesList
    }

    /** The subscriptions on sale, as listed by RemoteConfig.androidSubscriptionIds. */
    suspend fun getSubscriptions(): Result<List<ProductDetails>?> = billing {
        queryProducts(RemoteConfig.androidSubscriptionIds)
    }

    private suspend fun queryProducts(ids: List<String>): List<ProductDetails>? {
        // No ids, no store query: the answer is an empty list.
        if (ids.isEmpty()) return emptyList()
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }).build()
        val result = billingClient.queryProductDetails(params)
        result.billingResult.check()
        // The store may give a null list; it is passed on as is, hence the nullable result.
        return result.productDetailsList
    }

    /**
     * The block yields a nested Result; mapCatching unwraps it so an inner failure becomes the one
     * failed Result<Purchase>.
     */
    suspend fun acknowledgePurchase(params: AcknowledgePurchaseParams, purchase: Purchase): Result<Purchase> =
        billing {
            suspendCoroutine { continuation ->
                billingClient.acknowledgePurchase(params, AcknowledgeCallback(purchase, continuation, this))
            }
        }.mapCatching { it.getOrThrow() }

    /** Opens the store's purchase sheet for [productId]; [wtG] is kept as the campaign. */
    fun launchPurchase(activity: Activity, productId: String, wtG: String?) {
        // Set before the coroutine starts and overwriting any earlier campaign, even if the launch
        // then fails.
        campaign = wtG
        // Returns at once; the outcome reaches the app only through the purchases listener.
        CoroutineScope(Dispatchers.Main).launch {
            billing {
                // An unknown product, or one with no offer, ends the block with Unit without
                // opening the sheet.
                val product = queryProducts(listOf(productId))?.firstOrNull() ?: return@billing
                // The first offer listed is the one bought.
                val offer = product.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return@billing
                val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(product)
                            .setOfferToken(offer)
                            .build()
                    )
                ).build()
                // A non-OK launch result, such as ITEM_ALREADY_OWNED, becomes the Result's
                // failure.
                billingClient.launchBillingFlow(activity, flow).check()
            }
        }
    }
}
