// Stand-in for the replica reader's JS bundle, which cannot be had: the JS side of the reader,
// played on the JVM against the app's native modules. It renders the reader component as the
// replica page view over a downloaded publication, reports its page changes as page views, and answers the functions native code
// triggers through "SDK-bridge-trigger-js-func" by doing the work on this device's files: the
// reader's folder holds one folder per downloaded publication (its pages and a meta.json), and
// publications download from the stand-in server at the system property app.api.url.
package readerbundle

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.Arguments
import android.os.Handler
import android.os.Looper
import com.facebook.react.JsBundle
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.time.LocalDate
import kotlin.concurrent.thread

/**
 * Keeps each downloaded publication in a folder under files/reader named after its content package
 * and publication ids. Its meta.json is written only after every page has arrived, so render,
 * isPublicationDownloaded, checkOpen and publications all treat that file's presence as a finished
 * download. A download first adds its ids to the downloading set, which turns away a second
 * request for the same ids. It then asks the app for a token, and on a worker thread fetches the
 * manifest for the page count, then each page, then writes meta.json. Progress, the removal from
 * downloading and the outcome are posted to the main-looper handler. On success it mounts any
 * render parked in waiting for those ids. On failure it deletes the folder. Page changes are
 * reported only for views recorded in mounted, with the date read back from their meta.json.
 */
class ReaderJsBundle : JsBundle {
    private val http = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private val downloading = mutableSetOf<Pair<Int, Int>>()
    /** Readers waiting for their publication's download, to mount once it is on the device. */
    private val waiting = mutableMapOf<Pair<Int, Int>, () -> Unit>()
    /** The publication each mounted page view shows (content package, publication, date), by view id. */
    private val mounted = mutableMapOf<Int, Triple<Int, Int, String>>()

    /**
     * The reader component: the replica page view over the publication's downloaded pages,
     * mounted once its download is done. Each page's publication id is its number.
     */
    override fun render(instance: ReactInstanceManager, componentName: String, launchOptions: Bundle?, root: ViewGroup) {
        if (componentName != "TwipePublicationReader" || launchOptions == null) return
        val ids = launchOptions.getInt("contentPackageId") to launchOptions.getInt("publicationId")
        val context = checkNotNull(instance.currentReactContext)
        val mount = {
            val pages = Arguments.createArray()
            folder(context, ids).listFiles { f -> f.name.startsWith("page-") }.orEmpty()
                .sortedBy { it.name.removePrefix("page-").removeSuffix(".pdf").toInt() }
                .forEachIndexed { i, file ->
                    pages.pushMap(Arguments.createMap().apply {
                        putString("imagePath", "")
                        putString("pdfPath", file.path)
                        putDouble("publicationPageId", (i + 1).toDouble())
                        putInt("pageNumber", i + 1)
                        putArray("enrichmentCoordinates", Arguments.createArray())
                    })
                }
            val publication = Arguments.createMap().apply { putInt("id", ids.second); putArray("pages", pages) }
            root.removeAllViews()
            val view = instance.createView("RCTReplicaReader", root, mapOf("publication" to publication, "initialPage" to 0))
            view.id = View.generateViewId()
            mounted[view.id] = Triple(ids.first, ids.second, isoDate(folder(context, ids)))
        }
        if (File(folder(context, ids), META).exists()) mount() else waiting[ids] = mount
    }

    /** A page change in a mounted reader is reported as a page view, as the reader's analytics do. */
    override fun onViewEvent(instance: ReactInstanceManager, targetTag: Int, eventName: String, event: Any?) {
        val (cp, pub, date) = mounted[targetTag] ?: return
        if (eventName != "onActivePageChanged") return
        val page = (event as ReadableMap).getArray("publicationPageIds")?.takeIf { it.size() > 0 }?.getDouble(0)?.toInt() ?: return
        instance.callNative(
            "SDKBridgeModule", "receivePageViewAnalyticsEvent",
            """{"date":"$date","editionName":"$cp","regionToken":"$cp","publicationName":"$pub","publicationTitleFormat":"replica",""" +
                """"publicationType":"newspaper","subscriptionReference":"","pageReference":"$pub-$page","pageNumber":"$page"}""",
        )
    }

    override fun onDeviceEvent(instance: ReactInstanceManager, eventName: String, data: Any?) {
        if (eventName != "SDK-bridge-trigger-js-func") return
        val params = data as ReadableMap
        val invocationId = params.getString("invocationId")
        val args = params.getString("argumentsJson")?.let { Json.parseToJsonElement(it).jsonObject }
        val answer = { result: String? -> instance.callNative("SDKBridgeModule", "jsFunctionDidFinish", invocationId, result) }
        val context = checkNotNull(instance.currentReactContext)
        val ids by lazy { args?.let { it.int("contentPackageId") to it.int("publicationId") } }
        when (params.getString("functionId")) {
            "listDownloadedPublications" -> answer(
                """{"downloadedPublications":[${publications(context).joinToString(",") { File(it, META).readText() }}]}"""
            )
            "listDownloadingPublications" -> answer(
                """{"downloadingPublications":[${downloading.joinToString(",") { (cp, pub) -> """{"contentPackageId":$cp,"publicationId":$pub}""" }}]}"""
            )
            "isPublicationDownloaded" -> answer(File(folder(context, ids!!), META).exists().toString())
            "deletePublication" -> answer(result(folder(context, ids!!).takeIf { it.exists() }?.deleteRecursively(), "INVALID_PUBLICATION"))
            "deleteAllPublications" -> answer(result(publications(context).all { it.deleteRecursively() }, "DELETE_FAILED"))
            "deleteOutdatedPublications" -> {
                val oldest = LocalDate.now().minusDays(args!!.int("daysThreshold").toLong())
                answer(result(publications(context).filter { date(it).isBefore(oldest) }.all { it.deleteRecursively() }, "DELETE_FAILED"))
            }
            "areOpenPublicationPreconditionsMet" -> checkOpen(instance, context, ids!!, answer)
            "schedulePublicationDownload", "scheduleAuthorizedPublicationDownload" -> {
                download(instance, context, ids!!)
                answer("{}")
            }
            "getConfig" -> answer(prefs(context).getString("config", null))
            "setConfig" -> {
                prefs(context).edit().putString("config", args.toString()).apply()
                answer("{}")
            }
            else -> answer("{}")
        }
    }

    /**
     * A downloaded publication opens at once; one the server has opens and downloads; any other
     * is refused.
     */
    private fun checkOpen(instance: ReactInstanceManager, context: Context, ids: Pair<Int, Int>, answer: (String?) -> Unit) {
        if (File(folder(context, ids), META).exists()) return answer(result(true, null))
        thread {
            val code = runCatching { get(ids, "", null).use { it.code } }.getOrDefault(-1)
            main.post {
                if (code == 404) answer(result(false, "INVALID_PUBLICATION"))
                else if (code == -1) answer(result(false, "NETWORK_ERROR"))
                else {
                    answer(result(true, null))
                    download(instance, context, ids)
                }
            }
        }
    }

    /**
     * Downloads the pages of [ids] with the token the app gives, reporting progress, success or
     * failure to the download events module.
     */
    private fun download(instance: ReactInstanceManager, context: Context, ids: Pair<Int, Int>) {
        if (!downloading.add(ids)) return
        val (cp, pub) = ids
        val event = """"contentPackageId":$cp,"publicationId":$pub"""
        fun progress(fraction: Double, status: String) {
            instance.callNative("DownloadEventsModule", "receivePublicationDownloadProgressEvent", """{$event,"progress":$fraction}""")
            instance.callNative(
                "DownloadEventsModule", "receiveAuthorizedPublicationDownloadProgressEvent",
                """{$event,"progress":{"fractionDownloaded":$fraction,"status":"$status","hasBeenConcurrent":false}}""",
            )
        }
        instance.callNative("AuthorizedDownloadModule", "callGetAuthToken", cp, pub) { token ->
            val auth = token.getOrNull() as String?
            thread {
                val dir = folder(context, ids)
                val outcome = runCatching {
                    val manifest = get(ids, "", auth).use { response ->
                        check(response.isSuccessful) { "HTTP ${response.code}" }
                        Json.parseToJsonElement(response.body!!.string()).jsonObject
                    }
                    val pages = manifest.int("pages")
                    dir.mkdirs()
                    for (page in 1..pages) {
                        get(ids, "/page-$page.pdf", auth).use { response ->
                            check(response.isSuccessful) { "HTTP ${response.code}" }
                            File(dir, "page-$page.pdf").writeBytes(response.body!!.bytes())
                        }
                        main.post { progress(page.toDouble() / pages, "DOWNLOADING") }
                    }
                    val entry = mapOf(
                        "contentPackageId" to JsonPrimitive(cp), "publicationId" to JsonPrimitive(pub),
                        "publicationISODateString" to manifest["date"]!!, "thumbnailPath" to JsonPrimitive(File(dir, "page-1.pdf").path),
                        "downloadToken" to JsonPrimitive(auth.orEmpty()),
                    )
                    File(dir, META).writeText(JsonObject(entry).toString())
                }
                main.post {
                    downloading.remove(ids)
                    outcome.onSuccess {
                        progress(1.0, "DOWNLOADED")
                        instance.callNative("DownloadEventsModule", "receivePublicationDownloadSucceededEvent", "{$event}")
                        waiting.remove(ids)?.invoke()
                    }.onFailure { error ->
                        dir.deleteRecursively()
                        instance.callNative(
                            "DownloadEventsModule", "receivePublicationDownloadFailedEvent",
                            """{$event,"error":{"errorCode":"NETWORK_ERROR","message":${JsonPrimitive(error.message)}}}""",
                        )
                    }
                }
            }
        }
    }

    private fun get(ids: Pair<Int, Int>, path: String, token: String?) = http.newCall(
        Request.Builder().url("${System.getProperty("app.api.url")}publications/${ids.first}/${ids.second}$path")
            .apply { token?.takeIf { it.isNotEmpty() }?.let { header("Authorization", "Bearer $it") } }.build()
    ).execute()

    private fun result(success: Boolean?, error: String?) =
        if (success == true) """{"success":true}""" else """{"success":false,"error":"$error"}"""

    private fun JsonObject.int(key: String) = getValue(key).jsonPrimitive.int

    private fun root(context: Context) = File(context.filesDir, "reader")

    private fun folder(context: Context, ids: Pair<Int, Int>) = File(root(context), "${ids.first}-${ids.second}")

    private fun publications(context: Context) = root(context).listFiles()?.filter { File(it, META).exists() }.orEmpty()

    private fun isoDate(dir: File): String =
        Json.parseToJsonElement(File(dir, META).readText()).jsonObject.getValue("publicationISODateString").jsonPrimitive.content

    private fun date(dir: File): LocalDate = LocalDate.parse(isoDate(dir).take(10))

    private fun prefs(context: Context) = context.getSharedPreferences("reader_js", Context.MODE_PRIVATE)

    companion object {
        private const val META = "meta.json"
    }
}
