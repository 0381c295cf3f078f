package utils

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.security.keystore.KeyGenParameterSpec
import androidx.media3.session.MediaSessionService
import com.solmevo.repubblica.ui.player.GediMediaSessionService
import app.network.gigya.ApiErrors
import core.ServiceLocator
import playstore.PlayStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The application as Robolectric runs it (it picks Test + the manifest's class by name). The
 * JVM has no Android key store, which the encrypted preferences need, so this puts an in-memory
 * one under the same name before the app starts, and binds the media session service and the
 * Play Store stand-in (stubs/playstore) after it.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        Security.removeProvider(KEY_STORE)
        Security.addProvider(object : Provider(KEY_STORE, 1.0, "In-memory key store") {
            init {
                put("KeyStore.$KEY_STORE", MemoryKeyStore::class.java.name)
                put("KeyGenerator.AES", MemoryKeyGenerator::class.java.name)
            }
        })
        super.onCreate()
        // Robolectric starts no service on bindService: bind the app's media session service as
        // Android would, so the player's MediaController connects to it.
        // The previous test's service is destroyed first: its session id would clash.
        mediaService?.destroy()
        mediaService = Robolectric.buildService(GediMediaSessionService::class.java).create()
        val binder = mediaService!!.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, GediMediaSessionService::class.java), binder)
        installStore(PlayStoreStandIn(this))
    }

    /**
     * Lets the app's bind to the Play Store's billing service reach [store]. ServiceLocator outlives
     * each test's application, so its billing manager is made anew, as in a new process: the next
     * billing call binds to [store], and a MainActivity started after this observes its purchases.
     */
    fun installStore(store: PlayStoreStandIn) {
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PlayStoreStandIn.STORE)
        val service = ComponentName(PlayStoreStandIn.STORE, "PlayStoreBillingService")
        shadowOf(packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                packageName = service.packageName
                name = service.className
            }
        })
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(service), service, store)
        val billing = ServiceLocator::class.java.getDeclaredField("apiErrors\$delegate").apply { isAccessible = true }.get(ServiceLocator)
        billing.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(billing, ApiErrors(this))
    }

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    class MemoryKeyGenerator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES", "SunJCE").apply { init(256) }.generateKey().also { keys[alias] = it }
    }

    companion object {
        const val KEY_STORE = "AndroidKeyStore"
        private val keys = mutableMapOf<String, SecretKey>()
        private var mediaService: ServiceController<GediMediaSessionService>? = null
    }
}
