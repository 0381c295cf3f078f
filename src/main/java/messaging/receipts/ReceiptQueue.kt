package messaging.receipts

/**
 * Queue of receive receipts waiting to be sent.
 */
interface ReceiptQueue {
    /**
     * Enqueues a receive receipt for [receiptId].
     */
    fun enqueueReceiveReceipt(receiptId: String)
}
