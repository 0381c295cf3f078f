// Stand-in for the Play Store's billing service, a billing service that is not rebuilt here and
// that Robolectric's device lacks: Play Billing binds to it as it would on a phone. It sells the
// subscriptions of its catalogue, each with one offer and a price, and answers as the store of a
// buyer who does not pay: a purchase is asked for and never completes, and nothing is bought.
// What it sells it lists as the buyer's purchases, and it tells the stand-in back-end which
// product a purchase token bought, as Google Play tells the real back-end.
package playstore

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

open class PlayStoreStandIn(private val context: Context) : Binder() {

    /** The buyer's purchases, as the JSON the store signs. */
    private val owned = mutableListOf<String>()

    /** Whether the buyer pays for [productId]: here no one does. */
    protected open fun pays(productId: String): Boolean = false

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        reply ?: return true
        reply.writeNoException()
        if (code in INT_ANSWERS) {
            reply.writeInt(OK)
            return true
        }
        val answer = Bundle().apply {
            putInt("RESPONSE_CODE", OK)
            for (list in EMPTY_LISTS) putStringArrayList(list, arrayListOf())
        }
        // Each call's arguments: the API version, the app's package, then the call's own.
        data.readInt()
        data.readString()
        when (code) {
            GET_PRODUCT_DETAILS -> {
                data.readString()
                val ids = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data).getStringArrayList("ITEM_ID_LIST") else null
                answer.putStringArrayList("DETAILS_LIST", ArrayList(ids.orEmpty().mapNotNull(::details)))
            }
            GET_BUY_INTENT -> answer.putAll(buy(data.readString().orEmpty()))
            GET_PURCHASES -> synchronized(owned) {
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(owned.map { JSONObject(it).getString("productId") }))
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(owned))
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(owned.map(::signature)))
            }
        }
        reply.writeInt(1)
        answer.writeToParcel(reply, 0)
        return true
    }

    /** A product on sale, as Play Billing reads it, or null when the catalogue has no such product. */
    private fun details(productId: String): String? {
        val (micros, period) = CATALOGUE[productId] ?: return null
        val price = JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "EUR")
            .put("formattedPrice", "€%.2f".format(micros / 1_000_000.0)).put("billingPeriod", period).put("recurrenceMode", 1)
        val offer = JSONObject().put("basePlanId", productId).put("offerIdToken", "offer-$productId")
            .put("offerTags", JSONArray()).put("pricingPhases", JSONArray().put(price))
        return JSONObject().put("productId", productId).put("type", "subs").put("name", productId).put("title", productId)
            .put("description", "").put("subscriptionOfferDetails", JSONArray().put(offer)).toString()
    }

    /**
     * The purchase sheet for [productId]. A buyer who does not pay cancels it; one who pays gets a
     * new purchase, which the sheet returns: here it is settled when the store is asked, and its
     * intent carries what it returns.
     */
    private fun buy(productId: String): Bundle {
        if (productId !in CATALOGUE || !pays(productId)) return Bundle().apply { putInt("RESPONSE_CODE", USER_CANCELED) }
        val token = UUID.randomUUID().toString()
        val purchase = JSONObject().put("orderId", "GPA.$token").put("packageName", context.packageName)
            .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
            .put("purchaseToken", token).put("quantity", 1).put("autoRenewing", true).put("acknowledged", false).toString()
        synchronized(owned) { owned += purchase }
        sold[token] = productId
        val sheet = Intent().setClassName(STORE, "$STORE.PurchaseSheet").putExtra("RESPONSE_CODE", OK)
            .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", signature(purchase))
        return Bundle().apply {
            putInt("RESPONSE_CODE", OK)
            putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, sheet, PendingIntent.FLAG_IMMUTABLE))
        }
    }

    private fun signature(purchase: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(purchase.toByteArray()))

    companion object {
        private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        const val STORE = "com.android.vending"
        private const val OK = 0
        private const val USER_CANCELED = 1
        private const val GET_BUY_INTENT = 8
        private const val GET_PURCHASES = 11
        private const val GET_PRODUCT_DETAILS = 901

        /** isBillingSupported, consumePurchase and isBillingSupportedExtraParams answer a code. */
        private val INT_ANSWERS = setOf(1, 5, 10)
        private val EMPTY_LISTS = listOf(
            "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST", "DETAILS_LIST"
        )

        /** The subscriptions on sale: each product's one offer, its price in millionths of a euro and its billing period. */
        private val CATALOGUE = mapOf("digital_monthly" to (4_990_000L to "P1M"), "digital_yearly" to (49_990_000L to "P1Y"))

        /** Every purchase token the store has sold, to its product. */
        private val sold = ConcurrentHashMap<String, String>()

        /** The product that [token] bought, or null when the store sold no such purchase. */
        fun productOf(token: String): String? = sold[token]
    }
}
