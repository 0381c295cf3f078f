// Stand-in for the app's back-end, which cannot be reached from here: a loopback HTTP server
// (okhttp's MockWebServer) that answers every endpoint the app calls from the data files in
// stubs/backend/data and keeps what the app posts (device binds, purchases, trials, saved
// articles, followed items, newsletter unsubscribes), so later reads see it. Profiles come from
// the accounts of the sign-in stand-in, and purchases are checked with the Play Store stand-in,
// as the real back-end reads the identity service and Google Play. An account is bound on at
// most MAX_DEVICES devices: a bind from one more device is refused with 429 (too many devices).
// Runs and tests point the app at url() with -Dapp.api.url.
package backend

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import com.gigya.android.sdk.Gigya
import playstore.PlayStoreStandIn
import okhttp3.HttpUrl
import okio.Buffer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class StandInServer(private val dataDir: File = File(System.getProperty("standin.data", "stubs/backend/data")))  {

    private val server = MockWebServer().also {
        it.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@StandInServer.dispatch(request)
        }
    }
    private val json = Json { ignoreUnknownKeys = true }

    companion object {
        /** Pages in each replica publication. */
        const val PAGES = 3
        /** Devices an account can be bound on at once. */
        const val MAX_DEVICES = 3
        /** Days a trial lasts. */
        const val TRIAL_DAYS = 30L
        /** The article field that a followed item of each content type names. */
        private val FOLLOWED_FIELDS = mapOf("section" to "overTitle", "author" to "author")
    }

    /** Device id to the Gigya id it was bound to ("" for an anonymous device). */
    val bindings = mutableMapOf<String, String>()
    /** Gigya ids and device ids that hold a validated purchase, to the product it bought. */
    val subscribers = mutableMapOf<String, String>()
    /** Gigya ids to the start of their trial. */
    private val trials = mutableMapOf<String, Instant>()
    /** Saved articles per Gigya id: article id to its read flag, in saving order. */
    private val saved = mutableMapOf<String, LinkedHashMap<String, Boolean>>()
    private val followed = mutableMapOf<String, MutableList<JsonElement>>()
    private val unsubscribed = mutableSetOf<String>()
    /** How many times the engagement SDK's zip was checked (HEAD) and downloaded (GET). */
    @Volatile var sdkChecks = 0
    @Volatile var sdkDownloads = 0
    /** Set true to answer every request with HTTP 500. */
    @Volatile var failing = false

    /** Starts the server and points the app and the reader's stand-in JS at it (app.api.url). */
    fun start(): StandInServer = apply {
        server.start()
        System.setProperty("app.api.url", url())
        System.setProperty("ersdk.zip.url", "${url()}sdk/sdk.zip")
    }

    fun url(): String = server.url("/").toString()

    fun shutdown() = server.shutdown()

    private fun data(name: String): String = File(dataDir, name).readText().replace("{{base}}", url())

    private fun articles(): List<JsonObject> = json.parseToJsonElement(data("articles.json")).jsonArray.map { it.jsonObject }

    private fun ok(body: String) = MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body)

    private fun dispatch(request: RecordedRequest): MockResponse {
        if (failing) return MockResponse().setResponseCode(500).setBody("""{"error":"stand-in failure"}""")
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath.removePrefix("/")
        val body = request.body.readUtf8()
        val user = url.queryParameter("gigya_id").orEmpty()
        return synchronized(this) {
            when {
                path == "bind" -> bind(body)
                path == "check-user-bind" -> checkUserBind(body)
                path == "login4backoffice" -> ok("{}").addHeader("Set-Cookie", "rep_session=${UUID.randomUUID()}; Path=/")
                    .addHeader("Set-Cookie", "rep_logged=1; Path=/")
                path == "unbind" -> unbind(body)
                path == "transactions" -> transaction(body)
                path == "login" -> editionAccess(body)
                path == "cover-carousel" -> ok(data("cover-carousel.json"))
                path == "editions" || path == "supplements" -> ok(data("editions.json"))
                path == "most-commented" -> ok(JsonObject(mapOf("result" to JsonArray(articles()))).toString())
                path == "hour-by-hour" -> ok(JsonObject(mapOf("results" to JsonArray(articles().take(3)))).toString())
                path == "gift" -> UUID.randomUUID().toString().let { ok("""{"token":"$it","claimPath":"/gift/$it"}""") }
                path == "myhome-saved/" -> saved(user, url, body, request.method.orEmpty())
                path == "myhome-followed/" -> followed(user, url, body, request.method.orEmpty())
                path == "myhome-recommendations/" -> ok(JsonObject(mapOf("articles" to JsonArray(articles().filter { it.id() !in savedOf(user) }))).toString())
                path.startsWith("microservizi-user-newsletters/") -> newsletters(path.removePrefix("microservizi-user-newsletters/"))
                path.startsWith("publications/") -> publication(path.removePrefix("publications/").split("/"), request.getHeader("Authorization"))
                path == "sdk/sdk.zip" -> engagementSdk(request.method == "HEAD")
                path.startsWith("audio/") -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(silence()))
                path.startsWith("pages/") -> MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><h1>${path.removePrefix("pages/").removeSuffix(".html")}</h1></body></html>")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    /**
     * The engagement SDK: the files under data/ersdk zipped, with their MD5 in the storage
     * attributes header that the app compares before it downloads.
     */
    private fun engagementSdk(head: Boolean): MockResponse {
        val root = File(dataDir, "ersdk")
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { out ->
                root.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
                    out.putNextEntry(ZipEntry(file.relativeTo(root).invariantSeparatorsPath).apply { time = 0 })
                    out.write(file.readBytes())
                }
            }
        }.toByteArray()
        val md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
        val response = MockResponse().setHeader("x-amz-meta-s3cmd-attrs", "uid:0/gname:root/md5:$md5")
        if (head) return response.also { sdkChecks++ }
        sdkDownloads++
        return response.setHeader("Content-Type", "application/zip").setBody(Buffer().write(zip))
    }

    /** A podcast episode: a minute of silence as 8 kHz mono 16-bit PCM in a WAV file. */
    private fun silence(): ByteArray {
        val samples = 8000 * 60
        return ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2).array()
    }

    /**
     * A replica publication: its manifest (date and page count) at publications/<cp>/<pub>, and its
     * pages at publications/<cp>/<pub>/page-<n>.pdf; both need a download token. The publication
     * is known when an available edition or supplement has that content package id.
     */
    private fun publication(parts: List<String>, authorization: String?): MockResponse {
        val edition = json.parseToJsonElement(data("editions.json")).jsonObject.values
            .filterIsInstance<JsonArray>().flatten().map { it.jsonObject }
            .firstOrNull { it["contentpackage_id"]?.jsonPrimitive?.content == parts[0] && it["status"]?.jsonPrimitive?.content == "available" }
            ?: return MockResponse().setResponseCode(404)
        if (authorization.isNullOrBlank()) return MockResponse().setResponseCode(401)
        val page = parts.getOrNull(2) ?: return ok("""{"date":${edition["publicationDate"]},"pages":$PAGES}""")
        return MockResponse().setHeader("Content-Type", "application/pdf")
            .setBody("%PDF-1.4\n% ${edition["pretty_name"]?.jsonPrimitive?.content}, $page\n%%EOF\n")
    }

    private fun field(body: String, name: String): String =
        runCatching { json.parseToJsonElement(body).jsonObject[name]?.jsonPrimitive?.contentOrNull }.getOrNull().orEmpty()

    private fun JsonObject.id() = text("id")

    private fun JsonObject.text(name: String) = this[name]?.jsonPrimitive?.content.orEmpty()

    private fun bind(body: String): MockResponse {
        val device = field(body, "dev_id")
        val gigyaId = field(body, "gigyaId")
        if (gigyaId.isNotEmpty() && bindings.count { it.value == gigyaId && it.key != device } >= MAX_DEVICES)
            return refuse(429, "this account is bound on $MAX_DEVICES devices")
        bindings[device] = gigyaId
        return ok("{}")
    }

    private fun unbind(body: String): MockResponse {
        bindings.remove(field(body, "dev_id"))
        return ok("""{"status":200,"message":"unbound"}""")
    }

    private fun refuse(status: Int, message: String) =
        MockResponse().setResponseCode(status).setBody(JsonObject(mapOf("status" to JsonPrimitive(status), "message" to JsonPrimitive(message))).toString())

    /**
     * A purchase to validate, or a trial to start. A purchase's token (alone, or in the purchase's
     * JSON) must be one the store sold, and the device and account become subscribers to its
     * product. A trial starts only for a signed-in reader whose trial is activatable.
     */
    private fun transaction(body: String): MockResponse {
        val token = field(body, "subscriptionToken")
        val gigyaId = field(body, "gigyaId")
        if (token.isEmpty()) {
            if (field(body, "activate_trial") != "true") return refuse(400, "no purchase")
            if (gigyaId.isEmpty()) return refuse(403, "a trial needs an account")
            if (trialState(gigyaId) != "activatable") return refuse(403, "trial not activatable")
            trials[gigyaId] = Instant.now()
            return ok("{}")
        }
        val product = PlayStoreStandIn.productOf(if (token.startsWith("{")) field(token, "purchaseToken") else token)
            ?: return refuse(400, "unknown purchase")
        subscribers[field(body, "dev_id")] = product
        if (gigyaId.isNotEmpty()) subscribers[gigyaId] = product
        return ok("{}")
    }

    private fun productOf(gigyaId: String, device: String) = gigyaId.takeIf { it.isNotEmpty() }?.let(subscribers::get) ?: subscribers[device]

    /** An account's trial: active for [TRIAL_DAYS] from its start, used up after, activatable before it starts. */
    private fun trialState(gigyaId: String): String {
        val start = trials[gigyaId] ?: return if (productOf(gigyaId, "") == null) "activatable" else "not_activatable"
        return if (Instant.now() < start.plus(TRIAL_DAYS, ChronoUnit.DAYS)) "active" else "not_activatable"
    }

    /** The reader's profile: for an account, its names and e-mail as the sign-in service holds them. */
    private fun profile(gigyaId: String, userType: String): JsonObject {
        val account = Gigya.account(gigyaId)
        val names = account?.optJSONObject("profile")
        return JsonObject(mapOf(
            "sn" to JsonPrimitive(names?.optString("lastName")), "givenname" to JsonPrimitive(names?.optString("firstName")),
            "nickname" to JsonPrimitive(names?.optString("nickname")), "profile_id" to JsonPrimitive(account?.optString("loginID")),
            "wt_id" to JsonPrimitive(null as String?), "hash_id" to JsonPrimitive(null as String?),
            "gigyaId" to JsonPrimitive(gigyaId), "user_type" to JsonPrimitive(userType),
        ))
    }

    /** What the back-end tells of a reader: a subscriber's product, an account's trial, and their profile. */
    private fun user(gigyaId: String, device: String): Map<String, JsonElement> {
        val product = productOf(gigyaId, device)
        val base = json.parseToJsonElement(data(if (product != null) "subscriber.json" else "checkbind.json")).jsonObject
        if (product != null) return base + mapOf("product_id" to JsonPrimitive(product), "profile" to profile(gigyaId, "subscriber"))
        if (gigyaId.isEmpty()) return base
        val trial = trials[gigyaId]?.let { start ->
            mapOf("trial_start_date" to JsonPrimitive(start.truncatedTo(ChronoUnit.SECONDS).toString()),
                "trial_end_date" to JsonPrimitive(start.plus(TRIAL_DAYS, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString()))
        }.orEmpty()
        return base + trial + mapOf("trial_state" to JsonPrimitive(trialState(gigyaId)), "profile" to profile(gigyaId, "registered"))
    }

    /** Whether the device may read the edition it asks for: only a subscriber's device may. */
    private fun editionAccess(body: String): MockResponse {
        val gigyaId = field(body, "gigyaId")
        val subscriber = productOf(gigyaId, field(body, "dev_id")) != null
        // Every field of the answer is given: what the reader lacks, as null.
        val none = listOf("product_id", "promo_id", "profile").associateWith { JsonNull }
        return ok(JsonObject(none + user(gigyaId, field(body, "dev_id")) + mapOf(
            "status" to JsonPrimitive(200), "authorization" to JsonPrimitive(subscriber), "is_subscriber" to JsonPrimitive(subscriber),
            "service_type" to JsonPrimitive("sfoglio"), "premium_zone" to JsonPrimitive(field(body, "zona")),
        )).toString())
    }

    private fun checkUserBind(body: String) = ok(JsonObject(user(field(body, "gigyaId"), field(body, "dev_id"))).toString())

    private fun savedOf(user: String) = saved.getOrPut(user) { LinkedHashMap() }

    private fun saved(user: String, url: HttpUrl, body: String, method: String): MockResponse {
        val mine = savedOf(user)
        val action = url.queryParameter("action")
        if (method == "POST") {
            val id = field(body, "cms_id")
            when (action) {
                "set" -> mine[id] = false
                "rm" -> mine.remove(id)
                "upd" -> if (id in mine) mine[id] = field(body, "read") == "true"
            }
            return ok("{}")
        }
        if (action == "id_list") return ok(JsonObject(mapOf("total_count" to JsonPrimitive(mine.size), "savedInfo" to JsonArray(mine.keys.map { JsonPrimitive(it) }))).toString())
        val type = url.queryParameter("type")
        val byId = articles().associateBy { it.id() }
        val all = mine.mapNotNull { (id, read) -> byId[id]?.let { JsonObject(it + ("read" to JsonPrimitive(read))) } }
            .filter { type == null || it["type"]?.jsonPrimitive?.content == type }
        val size = url.queryParameter("size")?.toIntOrNull() ?: all.size
        val page = url.queryParameter("page")?.toIntOrNull() ?: 0
        val slice = all.drop(page * size).take(size)
        return ok("""{"page":$page,"size":$size,"total_count":${all.size},"savedInfo":${JsonArray(slice)}}""")
    }

    private fun followed(user: String, url: HttpUrl, body: String, method: String): MockResponse {
        val mine = followed.getOrPut(user) { json.parseToJsonElement(data("following.json")).jsonArray.toMutableList() }
        if (method == "POST") {
            val value = field(body, "value")
            mine.removeAll { it.jsonObject["value"]?.jsonPrimitive?.content == value }
            if (url.queryParameter("action") == "set") mine += json.parseToJsonElement(body)
            return ok("{}")
        }
        if (url.queryParameter("action") == "get") {
            // An article matches a followed item by the field that tells its kind: a section is its over-title, an author its author.
            val matching = articles().filter { article ->
                mine.any { item -> item.jsonObject.let { FOLLOWED_FIELDS[it.text("content_type")]?.let { field -> article.text(field) } == it.text("label") } }
            }
            return ok("""{"page":0,"size":15,"total_count":${matching.size},"followedContent":${JsonArray(matching)}}""")
        }
        return ok("""{"page":0,"size":100,"total_count":${mine.size},"followedInfo":${JsonArray(mine)}}""")
    }

    private fun newsletters(unsubscribeId: String): MockResponse {
        if (unsubscribeId.isNotEmpty()) unsubscribed += unsubscribeId
        val all = json.parseToJsonElement(data("newsletters.json")).jsonObject
        val left = all["newsletter"]!!.jsonArray.filter { it.jsonObject["unsubscribe"]?.jsonPrimitive?.content !in unsubscribed }
        return ok(JsonObject(mapOf("success" to JsonPrimitive(true), "data" to JsonObject(all + ("newsletter" to JsonArray(left))))).toString())
    }
}
