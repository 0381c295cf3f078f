package utils

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the Play Store's billing service, which Robolectric's device lacks: Play Billing
 * binds to it as it would on a phone, and it answers as the store of a user who has bought
 * nothing (billing supported, no purchases, no products on sale).
 */
class PlayStoreStandIn : Binder() {

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        reply ?: return true
        reply.writeNoException()
        if (code in INT_ANSWERS) {
            reply.writeInt(OK)
        } else {
            reply.writeInt(1)
            Bundle().apply {
                putInt("RESPONSE_CODE", OK)
                for (list in EMPTY_LISTS) putStringArrayList(list, arrayListOf())
            }.writeToParcel(reply, 0)
        }
        return true
    }

    companion object {
        private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        private const val OK = 0

        /** isBillingSupported, consumePurchase and isBillingSupportedExtraParams answer a code. */
        private val INT_ANSWERS = setOf(1, 5, 10)
        private val EMPTY_LISTS = listOf(
            "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST", "DETAILS_LIST"
        )

        /** Lets [app]'s bind to the Play Store's billing service reach a new stand-in. */
        fun install(app: Application) {
            val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
            val service = ComponentName("com.android.vending", "PlayStoreBillingService")
            shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
                serviceInfo = ServiceInfo().apply {
                    packageName = service.packageName
                    name = service.className
                }
            })
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent(bind).setComponent(service), service, PlayStoreStandIn()
            )
        }
    }
}
