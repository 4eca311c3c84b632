/*
 * Sends the push module's requests to the BaaS backend. Each public call posts one named endpoint
 * through NautilusBaasClient.post on a shared IO scope, and listener-based calls switch to the
 * main thread before answering. Registration calls take the token from pushToken; when it is null,
 * they fetch it from FirebaseMessaging and cache it there for later calls. History reads go
 * through fetch, which turns the answer's items array into NautilusRemoteMessage values. The
 * suspend form returns them and lets errors propagate, while the listener form reports them.
 */
package com.seldedex.ma2.notification

import android.location.Location
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.identify.NautilusBaasClient
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Push notification module: device registration, open reports and the message history.
 */
object NautilusNotification {

    /** Result of [registerNotificationDevice], called on the main thread. */
    interface NotificationDeviceRegistrationResponseListener {
        fun onSuccess()
        fun onFailure(exception: Exception)
    }

    /** Result of [getRemoteNotifications], called on the main thread. */
    interface RemoteMessageListListener {
        fun onSuccess(result: List<NautilusRemoteMessage>)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    /** Result of [registerPushTarget], called on the main thread. */
    interface RegisterPushTargetResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: NotificationApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Push token of this device, set by the messaging service when it gets one. */
    @Volatile
    var pushToken: String? = null

    /** Registers the device and its push token (asked of FCM when not yet known) for push messages. */
    fun registerNotificationDevice(listener: NotificationDeviceRegistrationResponseListener) {
        scope.launch {
            val result = runCatching {
                // Tasks.await blocks until the token task ends and throws if the task fails, and
                // runCatching turns that into a failure result. The blocking is why this block
                // runs on the IO scope.
                val token = pushToken ?: Tasks.await(FirebaseMessaging.getInstance().token).also { pushToken = it }
                NautilusBaasClient.post("register_device", mapOf("a_push_token" to token))
            }
            withContext(Dispatchers.Main) {
                // The listener only takes Exception, so a non-Exception throwable is wrapped in
                // RuntimeException. API errors are not told apart here, unlike in
                // registerPushTarget.
                result.fold(
                    onSuccess = { listener.onSuccess() },
                    onFailure = { listener.onFailure(it as? Exception ?: RuntimeException(it)) },
                )
            }
        }
    }

    /**
     * Ties this device's push registration to [target] (the BaaS pid or the app's member code), so
     * that pushes addressed to it reach this device.
     */
    fun registerPushTarget(target: RegistrationTarget, listener: RegisterPushTargetResponseListener) {
        // The target's kind becomes n_target_type, 1 for a PId and 2 for a ManageCode, with its
        // value in a_target. These fields are built on the caller's thread before the launch.
        val fields = when (target) {
            is RegistrationTarget.PId -> mapOf("n_target_type" to 1, "a_target" to target.pId)
            is RegistrationTarget.ManageCode -> mapOf("n_target_type" to 2, "a_target" to target.manageCode)
        }
        scope.launch {
            val result = runCatching {
                val token = pushToken ?: Tasks.await(FirebaseMessaging.getInstance().token).also { pushToken = it }
                // Adding the pair yields a new map with a_push_token alongside the target fields.
                NautilusBaasClient.post("register_push_target", fields + ("a_push_token" to token))
            }
            withContext(Dispatchers.Main) {
                // A NautilusBaasClient.ApiError goes to onApiProcessFailure with its code and
                // message. Any other Exception goes to onFailure as is, and other throwables go
                // there wrapped.
                result.fold(
                    onSuccess = { listener.onSuccess(Unit) },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError -> listener.onApiProcessFailure(NotificationApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }

    /** Reports that push [id] was opened, with the last known [location]. */
    fun registerOpenPushMessage(id: Int, idType: Int, openType: PushOpenType, location: Location?) {
        scope.launch {
            runCatching {
                // Fire and forget: nothing reaches the caller, and a failure is only passed as
                // text to Plank.de. A null location sends null for both a_lat and a_lon; otherwise
                // each coordinate is sent as its Double string.
                NautilusBaasClient.post(
                    "register_open_push_message",
                    mapOf(
                        "n_push_id" to id,
                        "n_push_id_type" to idType,
                        "n_open_type" to openType.typeValue,
                        "a_lat" to location?.latitude?.toString(),
                        "a_lon" to location?.longitude?.toString(),
                    ),
                )
            }.onFailure { Plank.de(it.toString()) }
        }
    }

    /** Reads [limit] history messages from [offset] of [pushType]. */
    suspend fun getRemoteNotifications(
        offset: Int,
        limit: Int,
        onlyUnread: Boolean,
        pushType: NautilusPushType,
    ): List<NautilusRemoteMessage> = withContext(Dispatchers.IO) {
        // There is no since filter here, and without runCatching any failure of fetch is thrown to
        // the caller.
        fetch(offset, limit, null, pushType, onlyUnread)
    }

    /** Reads [limit] history messages from [offset] sent after [since] (all when null). */
    fun getRemoteNotifications(offset: Int, limit: Int, since: NautilusZonedDateTime?, listener: RemoteMessageListListener) {
        scope.launch {
            // Converting since inside runCatching means a string that fails to parse reaches
            // onFailure like a network error. This form always reads every push type, read and
            // unread.
            val result = runCatching { fetch(offset, limit, since?.let { toDate(it) }, NautilusPushType.ALL, false) }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { listener.onSuccess(it) },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError -> listener.onApiProcessFailure(NotificationApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }

    /** ISO-8601 with the offset written "+09:00", "+0900" or "Z". */
    private val sinceFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]")

    /**
     * The pattern accepts optional milliseconds and an offset written as +09:00, +0900 or Z. A
     * string with no offset fails to parse, since ZonedDateTime needs a zone.
     */
    private fun toDate(value: NautilusZonedDateTime): Date =
        Date.from(ZonedDateTime.parse(value.dateTimeString, sinceFormatter).toInstant())

    private fun fetch(offset: Int, limit: Int, since: Date?, pushType: NautilusPushType, onlyUnread: Boolean): List<NautilusRemoteMessage> {
        // n_only_unread is sent as 1 or 0. n_since is sent as whole epoch seconds cut down from
        // milliseconds, e.g. 90500 ms becomes 90, and is null when since is null.
        val json = NautilusBaasClient.post(
            "get_push_history_list",
            mapOf(
                "n_offset" to offset,
                "n_limit" to limit,
                "n_push_type" to pushType.typeValue,
                "n_only_unread" to if (onlyUnread) 1 else 0,
                "n_since" to since?.time?.div(1000),
            ),
        )
        // An answer without an items array counts as no messages rather than an error.
        val items = json.optJSONArray("items") ?: return emptyList()
        // Entries that are not JSON objects are dropped by mapNotNull instead of failing the whole
        // page.
        return (0 until items.length()).mapNotNull { items.optJSONObject(it)?.toRemoteMessage() }
    }

    /**
     * The has/isNull checks make title, transitionParameter, imageUrl and imageAspectRatio null
     * when the key is missing or JSON null. pushId and pushIdType default to 0, message and
     * sendDate to optString's default, and isExternalMessage to false.
     */
    private fun JSONObject.toRemoteMessage() = NautilusRemoteMessage(
        pushId = optInt("push_id"),
        pushIdType = optInt("push_id_type"),
        title = optString("title").takeIf { has("title") && !isNull("title") },
        message = optString("message"),
        sendDate = optString("send_date"),
        transitionParameter = optString("transition_parameter").takeIf { has("transition_parameter") && !isNull("transition_parameter") },
        imageUrl = optString("image_url").takeIf { has("image_url") && !isNull("image_url") },
        imageAspectRatio = if (has("image_aspect_ratio") && !isNull("image_aspect_ratio")) optDouble("image_aspect_ratio") else null,
        isExternalMessage = optBoolean("is_external_message", false),
    )
}
