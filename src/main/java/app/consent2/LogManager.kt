/*
 * Runs a logcat capture into the cache while any activity is resumed. When debugEnabled is set, it
 * also listens to the accelerometer, and a shake builds a ZIP of the captured log files plus a
 * text report of account, consent, network, memory, storage and device state, then offers it to an
 * e-mail app through a chooser. Activity callbacks drive the flow: onActivityResumed starts logcat
 * and a ShakeDetector, and onActivityPaused removes the detector. shareLogs stops logcat before
 * zipping and restarts it afterwards, whether the zip succeeded or failed. When debugEnabled is
 * set, addLogInterceptor also adds an OkHttp interceptor that writes each request as a curl line
 * and each response with status, timing and a capped body preview to logcat, so these lines end up
 * in the same archive.
 */
package app.consent2

import app.onesignal.OneSignal
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.widget.Toast
import androidx.core.content.FileProvider
import app.connectivity.NetworkSpeedProbe
import core.ServiceLocator
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import app.network.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.sqrt

/**
 * Captures logcat output and, when the device is shaken, zips the logs together
 * with user and device info and offers to send them by e-mail.
 */
object LogManager : Application.ActivityLifecycleCallbacks {

    /**
     * Single IO scope for share jobs; the SupervisorJob keeps one failed job from cancelling the
     * scope, so later shakes can still launch new ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Non-null only between a resume and the next pause, and only when debugEnabled;
     * onActivityResumed treats null as the signal to create a new detector.
     */
    private var shakeDetector: ShakeDetector? = null

    /**
     * Handle to the running logcat child process; startLogcat and stopLogcat are synchronized on
     * this object, so calls from the main thread and from the IO scope cannot start two captures
     * at once.
     */
    private var logcatProcess: Process? = null

    /**
     * Rotation limits passed to logcat: 1,000,000 bytes becomes 976 KB per file after integer
     * division by 1024, and up to 5 rotated files are kept.
     */
    private var maxLogBytes = 1_000_000L
    private var maxLogFiles = 5

    /**
     * Gates adding the cache file gsLog.file to the archive in shareLogs.
     */
    private var gsLogEnabled = false
    /**
     * Gates both the HTTP interceptor and the shake detector; when false neither is installed,
     * though logcat capture still starts on each resume.
     */
    private var debugEnabled = false
    /**
     * Cap on the response body preview logged by HttpLogInterceptor; peekBody reads at most this
     * many bytes, and a value of 0 or less turns the preview off.
     */
    private val maxHttpBodyBytes: Int = 4 * 1024

    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Called from shareLogs on the IO scope, off the main thread, since it walks the app's data
     * directories recursively and queries system services.
     */
    private fun buildUserInfo(): String {
        val ctx = ServiceLocator.appContext()

        // Recursive byte total of a directory tree; a folder whose listFiles returns null counts
        // as 0.
        fun dirSize(folder: File): Long {
            var total = 0L
            (folder.listFiles() ?: return 0L).forEach { file ->
                total += if (file.isFile) file.length() else dirSize(file)
            }
            return total
        }

        // The parent of filesDir is the app's data directory; each of its subdirectories becomes
        // one line of the storage section.
        val appFolders: File? = ctx.filesDir.parentFile
        val apkPath = ctx.applicationInfo.sourceDir
        val apkSize = File(apkPath).length()

        // Split APK sizes are added to the base APK; with no splits the array is null and counts
        // as 0.
        val splitApkSize: Long = ctx.applicationInfo.splitSourceDirs
            ?.sumOf { File(it).length() } ?: 0L

        val totalApkSize: Long = apkSize + splitApkSize
        val folderSizes = appFolders?.listFiles()
            ?.filter { it.isDirectory }
            ?.associate { it.name to dirSize(it) }
            ?: emptyMap()

        // Sum of the data subdirectories and the APKs; plain files directly inside the data
        // directory are not counted, because the filter above keeps only directories.
        val totalSize = folderSizes.values.sum() + totalApkSize

        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        // Byte counts are divided by 1024 twice with integer division, so 3,221,225,472 bytes
        // becomes 3072 MB and any fraction is dropped.
        val totalRamMb = memInfo.totalMem / 1024 / 1024
        val availableRamMb = memInfo.availMem / 1024 / 1024

        // runningAppProcesses can list other processes; keeping only entries with this uid leaves
        // the app's own PIDs.
        val myUid = android.os.Process.myUid()
        val myPids: List<Int> =
            am.runningAppProcesses?.filter { it.uid == myUid }?.map { it.pid } ?: emptyList()

        // totalPss is in kilobytes, so the sum is divided by 1024 once to get MB.
        val memoryInfos = am.getProcessMemoryInfo(myPids.toIntArray())
        val usedRamKb = memoryInfos.sumOf { it.totalPss }
        val usedRamMb = usedRamKb / 1024

        val userId = UserPreferences.getGigyaId()
        val deviceId = getAndroidId()
        val oneSignalId = OneSignal.getUser().onesignalId
        val blaizeJWT = ServiceLocator.getJwt()
        val isLogged = hasGigyaId()
        val userType = ServiceLocator.accessLevel().name
        val isSubscriberAnon = UserPreferences.getIsAnonSubscriber()
        val isSubscriberOneSignal = OneSignal.getNotifications().permission
        val tags = OneSignal.getUser().tags
        val iubendaConsentStatus = ConsentManager.hasConsent()
        val iubendaConsentString = ConsentManager.getPurposes()
        // Cookies are read for the part of baseUrl() before its first slash; for a value such as
        // "example.com/path" that is "example.com".
        val iubendaConsentCookies = CookieManager.getInstance().getCookie(baseUrl().substringBefore("/"))
        val autoDeleteEditionStatus = UserPreferences.getAutoDeleteEditionStatus()
        val deleteDaysCount = UserPreferences.getAutoDeleteDaysCount()
        val firebaseInstanceID = ServiceLocator.gaInstanceId()
        val isNetworkConnected = ctx.hasValidatedInternet()
        val networkType = ctx.networkType()
        val networkSpeed = NetworkSpeedProbe.measure()
        val timezone = TimeZone.getDefault().id
        val locale = Locale.getDefault().toLanguageTag()
        val language = Locale.getDefault().language
        // Free space of the volume holding filesDir, in whole MB.
        val freeStorage = ctx.filesDir.freeSpace / 1024 / 1024

        val model = Build.MODEL
        val device = Build.DEVICE
        val deviceOsVersion = Build.VERSION.RELEASE
        val deviceOsAPI = Build.VERSION.SDK_INT
        val manufacturer = Build.MANUFACTURER

        // Converts one folder size to MB with integer division, so a 500 KB folder shows as 0 MB.
        val formatEntry: (Map.Entry<String, Number>) -> String = { entry ->
            "• ${entry.key}: ${entry.value.toLong() / 1024 / 1024} MB"
        }

        // The folder lines are inserted at column zero, so whenever at least one folder exists
        // trimIndent finds a common indent of zero and the other lines keep their leading spaces.
        // With no folders the inserted line is blank and the eight-space indent is removed. Every
        // remote config value is rendered with asString.
        return """
        === USER IDENTIFICATION & AUTHENTICATION ===
        • User ID: $userId
        • Device ID: $deviceId
        • OneSignal ID: $oneSignalId
        • Blaize JWT: $blaizeJWT
        • IsLoggedIn: $isLogged
        • UserType: $userType

        === SUBSCRIPTION STATUS & NOTIFICATIONS ===
        • Subscriber Stored Status: $isSubscriberAnon
        • Notification Status: $isSubscriberOneSignal
        • Notification tags: $tags

        === CONSENTS & COOKIES ===
        • Iubenda Consent Status: $iubendaConsentStatus
        • Iubenda Consent String: $iubendaConsentString
        • Cookies: $iubendaConsentCookies

        === AUTO-DELETE EDITIONS ===
        • Auto-Delete Edition Status: $autoDeleteEditionStatus
        • Auto-Delete Edition Days Threshold: $deleteDaysCount

        === THIRD-PARTY SERVICES ===
        • Firebase Instance ID: $firebaseInstanceID

        === APP & BUILD ===
        • App Version: 10.0.7 (25103012)
        • Build Flavor: prod

        === NETWORK STATUS ===
        • Network Connected: $isNetworkConnected
        • Network Type: $networkType
        • Network Speed: $networkSpeed Kbps

        === LOCALIZATION & LANGUAGE ===
        • Timezone: $timezone
        • Locale: $locale
        • Device Language: $language

        === AVAILABLE RESOURCES ===
        • Device Total RAM: ${totalRamMb} MB
        • System Free RAM: ${availableRamMb} MB
        • App RAM (PSS): ${usedRamMb} MB
        • Free Storage: $freeStorage MB

        === DEVICE & OS ===
        • Device Name: $model
        • Device Type: $device
        • OS Version: $deviceOsVersion
        • OS API Level: $deviceOsAPI
        • Device Manufacturer: $manufacturer

        === APP STORAGE USAGE ===
${folderSizes.entries.joinToString("\n") { formatEntry(it) }}
        • Apk Size: ${totalApkSize / 1024 / 1024} MB
        • Total App Size: ${totalSize / 1024 / 1024} MB

        === REMOTE CONFIG ===
        • Firebase remote config: ${Firebase.remoteConfig.all.mapValues { it.value.asString() }}
        """.trimIndent()
    }

    // ---------------------------------------------------------------------------
    // Shake detection
    // ---------------------------------------------------------------------------

    private class ShakeDetector(private val onShake: () -> Unit) : SensorEventListener {

        /**
         * Measured in multiples of standard gravity. At rest the magnitude is about 1.0, so only
         * accelerations above 2.7 g trigger.
         */
        private val threshold = 2.7f          // Gs
        /**
         * Minimum gap in milliseconds between two callbacks; strong readings within 500 ms of the
         * last accepted one are ignored, so one shake motion fires once.
         */
        private val switchIntervalMs = 500    // debounce
        /**
         * Wall-clock time of the last accepted shake; starting at 0 means the first strong reading
         * always passes the gap check.
         */
        private var lastShakeTime = 0L

        private var manager: SensorManager? = null

        /**
         * Keeps the manager so stop() can unregister. On a device without an accelerometer nothing
         * is registered and the detector never fires.
         */
        fun start(manager: SensorManager) {
            this.manager = manager
            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { sensor ->
                manager.registerListener(
                    this,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }

        fun stop() {
            // Clearing the manager makes a second stop() call do nothing.
            manager?.unregisterListener(this)
            manager = null
        }

        override fun onSensorChanged(event: SensorEvent) {
            // Raw values are in m/s² and include gravity, so dividing by standard gravity gives g.
            // For example, a reading of (0, 9.81, 27) becomes about (0, 1.0, 2.75), a magnitude of
            // about 2.93, which is above the threshold.
            val g = 9.80665f
            val x = event.values[0] / g
            val y = event.values[1] / g
            val z = event.values[2] / g
            val gForce = sqrt(x * x + y * y + z * z)

            if (gForce > threshold) {
                val now = System.currentTimeMillis()
                if (now - lastShakeTime > switchIntervalMs) {
                    lastShakeTime = now
                    // shareLogs only launches a coroutine, so the sensor callback returns at once.
                    onShake()
                }
            }
        }

        /**
         * Accuracy changes are ignored; only the magnitude of each reading matters.
         */
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
    }

    // ---------------------------------------------------------------------------
    // Shake log and send the log via email
    // ---------------------------------------------------------------------------

    private fun onShake() {
        Log.i("LogManager", "📳 Device shaken → share logs")
        shareLogs()
    }

    /**
     * Starts logcat capture to cache/logs/logcat.txt using logcat’s
     * built-in file rotation.
     */
    @Synchronized
    private fun startLogcat() {
        // Returns early while a capture is running, so repeated resumes do not spawn more logcat
        // processes.
        if (logcatProcess?.isAlive == true) return

        // Any failure in starting the process is only logged and leaves logcatProcess unchanged,
        // so the next resume tries again.
        runCatching {
            val logDir = File(ServiceLocator.appContext().cacheDir, "logs").apply { mkdirs() }
            val maxSizeKb = maxLogBytes / 1024

            // -f writes to the file, -r rotates it after the given number of KB, -n keeps that
            // many rotated copies, and -v time prefixes each line with date and time.
            val cmd = listOf(
                "logcat",
                "-f", File(logDir, "logcat.txt").absolutePath,
                "-r", maxSizeKb.toString(),
                "-n", maxLogFiles.toString(),
                "-v", "time"
            )

            // The process keeps running after this method returns; only stopLogcat ends it.
            logcatProcess =
                ProcessBuilder(cmd)
                    .redirectErrorStream(true)
                    .start()
        }.onFailure {
            Log.e("LogManager", "Failed to start logcat capture", it)
        }
    }

    @Synchronized
    private fun stopLogcat() {
        // Errors from destroy() are swallowed, so the handle is cleared in any case and
        // startLogcat can launch a fresh process.
        logcatProcess?.apply {
            runCatching { destroy() }
            logcatProcess = null
        }
    }

    /**
     * Called while building an OkHttpClient. The flag is checked once at build time, so a later
     * change to debugEnabled does not affect a client that is already built.
     */
    fun addLogInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (!debugEnabled) return builder

        return builder.addInterceptor(HttpLogInterceptor())
    }

    // ---------------------------------------------------------------------------
    // ZIP logs + send the intent to email client
    // ---------------------------------------------------------------------------

    fun shareLogs() {
        // All work runs on the IO scope, so the caller returns at once.
        scope.launch {
            // Logcat is stopped first, so the log files are not appended to while they are being
            // zipped.
            stopLogcat()

            runCatching {
                val ctx = ServiceLocator.appContext()
                val logDir = File(ctx.cacheDir, "logs").apply { mkdirs() }

                // Overwritten on each share and placed inside logDir, so the walk below picks it
                // up as an archive entry.
                val userInfoFile = File(logDir, "user_info.txt")
                userInfoFile.writeText(buildUserInfo())

                // The timestamp has one-second resolution, so shares in different seconds get
                // different names. The archive sits in cacheDir beside logDir, not inside it, so
                // the walk never zips the archive into itself.
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val zipFile = File(ctx.cacheDir, "logs_$stamp.zip")

                ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
                    val added = HashSet<String>()

                    // Entry names are paths relative to logDir, so subdirectories keep their
                    // structure; the added set skips any name already written.
                    logDir.walkTopDown()
                        .filter { it.isFile }
                        .forEach { file ->
                            val entryName = logDir.toURI().relativize(file.toURI()).path
                            if (added.add(entryName)) {
                                zip.putNextEntry(ZipEntry(entryName))
                                file.inputStream().use { it.copyTo(zip) }
                                zip.closeEntry()
                            }
                        }

                    // gsLog.file lives directly in cacheDir, outside logDir, so it needs its own
                    // entry; a missing file is skipped without error.
                    if (gsLogEnabled) {
                        val gsLog = ctx.cacheDir.resolve("gsLog.file")
                        if (gsLog.exists()) {
                            zip.putNextEntry(ZipEntry(gsLog.name))
                            FileInputStream(gsLog).use { it.copyTo(zip) }
                            zip.closeEntry()
                        }
                    }
                }

                // The authority must match a FileProvider declared for the package whose paths
                // cover cacheDir. Otherwise getUriForFile throws, and the failure branch below
                // runs.
                FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", zipFile)
            }.also { result ->
                startLogcat()

                // Logcat has already been restarted on the IO thread, whatever the outcome. Toasts
                // and startActivity below run on the main thread.
                withContext(Dispatchers.Main) {
                    val context = ServiceLocator.appContext()

                    result.onSuccess { zipUri ->
                        val pm = context.packageManager
                        // A SENDTO query with a mailto: URI matches only apps that handle e-mail,
                        // unlike the ACTION_SEND intent that follows.
                        val emailQuery = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        val mailClients = pm.queryIntentActivities(emailQuery, 0)

                        // With no e-mail app the archive stays in cacheDir and only a toast is
                        // shown.
                        if (mailClients.isEmpty()) {
                            Toast.makeText(context, "Nessuna app email trovata.", Toast.LENGTH_LONG)
                                .show()
                        } else {
                            // Recipient and subject come from RemoteConfig. The read grant lets
                            // the chosen app open the content URI of the archive.
                            val sendLogEmailIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "application/zip"
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(RemoteConfig.logMailTo))
                                putExtra(Intent.EXTRA_SUBJECT, RemoteConfig.logMailSubject)
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Integra la tua segnalazione con la descrizione del tuo problema:\n\n"
                                )
                                putExtra(Intent.EXTRA_STREAM, zipUri)
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }

                            // One copy of the send intent per mail app, each pinned to that
                            // package, so the chooser lists only e-mail clients.
                            val emailTargeted = mailClients.map { info ->
                                Intent(sendLogEmailIntent).apply {
                                    setPackage(info.activityInfo.packageName)
                                }
                            }

                            // The first targeted intent is the chooser's main target and the rest
                            // become initial intents; mailClients is non-empty in this branch, so
                            // first() cannot throw.
                            val chooser = Intent.createChooser(
                                emailTargeted.first(),
                                "Invia segnalazione via e\u2011mail\u2026"
                            ).apply {
                                putExtra(
                                    Intent.EXTRA_INITIAL_INTENTS,
                                    emailTargeted.drop(1).toTypedArray()
                                )
                                // Needed because startActivity is called on the application
                                // context, not on an activity.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }

                            context.startActivity(chooser)
                        }
                    }

                    // Covers any exception thrown while building the report, writing the ZIP or
                    // getting the URI.
                    result.onFailure { t ->
                        Log.e("LogManager", "Failed to create/share log ZIP", t)
                        Toast.makeText(context, "Error creating log archive.", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    /**
     * Unregistering on every pause stops sensor use while no activity is resumed; the next resume
     * creates a new detector.
     */
    override fun onActivityPaused(activity: Activity) {
        shakeDetector?.stop()
        shakeDetector = null
    }

    /**
     * Called on every resume, but startLogcat returns early when the capture is already alive.
     */
    override fun onActivityResumed(activity: Activity) {
        startLogcat()
        if (shakeDetector == null && debugEnabled) {
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            shakeDetector = ShakeDetector { onShake() }.apply { start(sensorManager) }
        }
    }

    // ---------------------------------------------------------------------------
    // Custom http logs
    // ---------------------------------------------------------------------------

    private class HttpLogInterceptor : Interceptor {

        /**
         * Renders the request as one curl command line with every header; header values and body
         * are placed inside single quotes as they are.
         */
        private fun Request.curl(): String {
            val sb = StringBuilder()

            sb.append("curl -X $method '${url}'")
            headers.forEach { (name, value) ->
                sb.append(" -H '$name: $value'")
            }

            // take counts characters after UTF-8 decoding, so a payload of multi-byte characters
            // can exceed 4096 bytes in the log.
            body?.let { rb ->
                val buffer = Buffer()
                rb.writeTo(buffer)
                val payload = buffer.readUtf8().take(4 * 1024)
                sb.append(" --data '").append(payload).append("'")
            }
            return sb.toString()
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()

            // Timing starts before the curl line is built, so the duration also includes body
            // serialisation and logging.
            val startNs = System.nanoTime()
            Log.d("LogManager", "➡️  ${request.curl()}")

            // Failures are logged with the URL and rethrown, so the caller still receives the
            // original exception.
            val response: Response = try {
                chain.proceed(request)
            } catch (e: Exception) {
                Log.e("LogManager", "❌ HTTP FAILED  ${request.url}", e)
                throw e
            }

            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

            if (maxHttpBodyBytes > 0) {
                // peekBody copies up to the limit without consuming the response, so the caller
                // can still read the full body; longer bodies appear cut at maxHttpBodyBytes
                // bytes.
                val bodyResult = runCatching {
                    response.peekBody(maxHttpBodyBytes.toLong()).string()
                }

                bodyResult.onSuccess { body ->
                    Log.d(
                        "LogManager",
                        "⬅️  ${response.protocol} ${response.code} ${request.url} --data\n$body\n(${tookMs}ms)"
                    )
                }.onFailure { t ->
                    Log.d(
                        "LogManager",
                        "⬅️  ${response.protocol} ${response.code} ${request.url}  (${tookMs}ms)"
                    )

                    // If reading the preview fails, the status line and timing are still logged,
                    // followed by the error.
                    Log.e(
                        "LogManager",
                        "⚠️  Error reading response body ${request.url}",
                        t
                    )
                }
            } else {
                // Reached only when maxHttpBodyBytes is 0 or negative: logs the status line and
                // timing without a body.
                Log.d(
                    "LogManager",
                    "⬅️  ${response.protocol} ${response.code} ${request.url}  (${tookMs}ms)"
                )
            }

            // The response is returned unchanged, so logging never alters what the caller
            // receives.
            return response
        }
    }
}
