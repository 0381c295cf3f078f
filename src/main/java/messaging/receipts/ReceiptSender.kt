package messaging.receipts

import org.json.JSONException

/**
 * Sends receive receipts.
 */
interface ReceiptSender {
    /**
     * Sends a receive receipt for [receiptId].
     */
    @Throws(JSONException::class)
    suspend fun sendReceiveReceipt(receiptId: String, deviceId: String, token: String)
}
