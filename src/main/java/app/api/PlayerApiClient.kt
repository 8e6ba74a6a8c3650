/*
 * The panel server's client. It reads serverUrl and the token from PrefsStore on every call, so a
 * new server or a new pairing takes effect at once. Paired calls carry "Authorization: Bearer
 * <token>"; a refused token (401/403) or no token at all throws DeviceNotPairedException. Every
 * reply's serverTime anchors ClockSync.
 */
package app.api

import app.player.ClockSync
import app.player.DeviceNotPairedException
import app.player.JsonConfig
import app.prefs.PrefsStore
import br.com.mivovel.player.DevicePlanResponse
import br.com.mivovel.player.HeartbeatRequest
import br.com.mivovel.player.HeartbeatResponse
import br.com.mivovel.player.PlaysRequest
import br.com.mivovel.player.PlaysResponse
import br.com.mivovel.player.PollRequest
import br.com.mivovel.player.PollResponse
import br.com.mivovel.player.RegisterRequest
import br.com.mivovel.player.RegisterResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Every call runs synchronously through execute(), so it blocks the calling thread until the reply
 * arrives or a timeout fires; the only state kept here is httpClient.
 */
class PlayerApiClient(private val prefs: PrefsStore, private val clock: ClockSync) {
    /**
     * Public so MediaStore downloads media through the same client, so these timeouts bind
     * downloads too: 15 s to connect and 60 s per read, not a cap on the whole transfer.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** Absolute urls stay; relative ones (e.g. "/media/x.png") resolve against serverUrl. */
    fun resolveUrl(url: String): String = prefs.serverUrl.toHttpUrl().resolve(url)?.toString() ?: url

    /**
     * register and poll pass paired=false because they run before any token exists: they send no
     * Authorization header, and a 401 or 403 from them ends as a plain IOException, not
     * DeviceNotPairedException.
     */
    fun register(body: RegisterRequest): RegisterResponse =
        call(post("api/player/register", RegisterRequest.Companion.serializer(), body), false, RegisterResponse.Companion.serializer())

    fun poll(pollToken: String): PollResponse =
        call(post("api/player/poll", PollRequest.Companion.serializer(), PollRequest(pollToken)), false, PollResponse.Companion.serializer())

    fun heartbeat(body: HeartbeatRequest): HeartbeatResponse =
        call(post("api/player/heartbeat", HeartbeatRequest.Companion.serializer(), body), true, HeartbeatResponse.Companion.serializer())

    /**
     * A plain GET, since no method is set on the builder; a null version adds no query, and
     * version "v1" gives "api/player/plan?version=v1".
     */
    fun fetchPlan(version: String?): DevicePlanResponse {
        val url = resolveUrl("api/player/plan").toHttpUrl().newBuilder()
        if (version != null) url.addQueryParameter("version", version)
        return call(Request.Builder().url(url.build()), true, DevicePlanResponse.Companion.serializer())
    }

    fun sendPlays(body: PlaysRequest): PlaysResponse =
        call(post("api/player/plays", PlaysRequest.Companion.serializer(), body), true, PlaysResponse.Companion.serializer())

    /**
     * The serializer cast is unchecked, so a body that does not match its serializer fails only
     * when encoding runs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun post(path: String, serializer: SerializationStrategy<*>, body: Any): Request.Builder =
        Request.Builder().url(resolveUrl(path)).post(
            JsonConfig.json.encodeToString(serializer as SerializationStrategy<Any>, body)
                .toRequestBody("application/json".toMediaType())
        )

    /**
     * T comes from the caller's declared return type and the final cast is unchecked, so reply
     * must be the serializer of that same type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> call(request: Request.Builder, paired: Boolean, reply: DeserializationStrategy<*>): T {
        if (paired) {
            // The token check comes before the request is built and sent, so an unpaired device
            // makes no network call at all.
            val token = prefs.token ?: throw DeviceNotPairedException()
            request.header("Authorization", "Bearer $token")
        }
        // use closes the response on every path, including each throw below.
        httpClient.newCall(request.build()).execute().use { resp ->
            if (paired && (resp.code == 401 || resp.code == 403)) throw DeviceNotPairedException()
            // The message has the form "HTTP 500 em /api/player/plan"; the tests read it back as
            // the player's lastError.
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code} em ${resp.request.url.encodedPath}")
            // A body that is not JSON throws kotlinx's SerializationException, not IOException.
            val tree = JsonConfig.json.parseToJsonElement(resp.body.string())
            (tree as? JsonObject)?.get("serverTime")?.jsonPrimitive?.longOrNull?.let { clock.saveServerTime(it) }
            // serverTime is saved before this decode, so the clock is anchored even when the reply
            // then fails to decode as reply's type.
            return JsonConfig.json.decodeFromJsonElement(reply, tree) as T
        }
    }
}
