package com.seldedex.ma2.identify

import android.content.Context
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModuleStatus
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Identity of the app installation on the BaaS: the device id (pId), the customer id (cId) once
 * known, and the member reference number.
 */
interface NautilusIdentifyModule {
    val moduleStatus: NautilusModuleStatus
    val pId: String?
    val cId: String?
}

/** Error answer of an identify API. */
class IdentifyApiError(val errorCode: Int?, val errorMessage: String?)

/**
 * The user of this installation as the BaaS knows it.
 *
 * @property pId device id
 * @property cId customer id, null until the server has given one
 */
data class NautilusUser(val pId: String, val cId: String?)

object NautilusIdentify : NautilusIdentifyModule {

    private const val PREFS = "NautilusIdentify"
    private const val KEY_PID = "pid"
    private const val KEY_CID = "cid"

    /** Receives the member reference number. */
    interface ReferenceNumberListener {
        fun onSuccess(result: String)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    /** Result of [setManageCode]. */
    interface SetManageCodeAndExternalIdListener {
        fun onSuccess(result: Boolean)
        fun onApiProcessFailure(error: IdentifyApiError)
        fun onFailure(exception: Exception)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val prefs
        get() = runCatching {
            NautilusApp.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        }.getOrNull()

    /**
     * SUCCESS once the device id exists (it is created on first use), UNINITIALIZED before the SDK
     * has a context.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = if (pId != null) NautilusModuleStatus.SUCCESS else NautilusModuleStatus.UNINITIALIZED

    /** Device id, created and stored on first use. */
    override val pId: String?
        get() {
            val prefs = prefs ?: return null
            return prefs.getString(KEY_PID, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_PID, it).apply()
            }
        }

    /** Customer id given by the server, null until known. */
    override val cId: String?
        get() = prefs?.getString(KEY_CID, null)

    /**
     * Registers this installation with the BaaS at the SDK start when it has no customer id yet,
     * and keeps the one the server gives. Blocking: run it off the main thread.
     */
    internal fun registerUser() {
        if (cId != null) return
        NautilusBaasClient.post("register_user").optString("c_id").takeIf { it.isNotEmpty() }?.let { cid ->
            prefs?.edit()?.putString(KEY_CID, cid)?.apply()
        }
    }

    /** The current user; null before the SDK has a context. */
    fun getCurrentUser(): NautilusUser? = pId?.let { NautilusUser(it, cId) }

    /** The customer id given by the server, null until known. */
    fun getCurrentCId(): String? = cId

    /**
     * Ties this installation to the app's member code [manageCode] and [externalId]; the listener
     * is called on the main thread.
     */
    fun setManageCode(manageCode: String, externalId: String, listener: SetManageCodeAndExternalIdListener) {
        scope.launch {
            val result = runCatching {
                NautilusBaasClient.post(
                    "set_manage_code",
                    mapOf("a_manage_code" to manageCode, "a_external_id" to externalId),
                )
            }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { json ->
                        json.optString("c_id").takeIf { it.isNotEmpty() }?.let { cid ->
                            prefs?.edit()?.putString(KEY_CID, cid)?.apply()
                        }
                        listener.onSuccess(true)
                    },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError ->
                                listener.onApiProcessFailure(IdentifyApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }

    /**
     * Fetches the member reference number; the listener is called on the main thread.
     */
    fun getReferenceNumber(listener: ReferenceNumberListener) {
        scope.launch {
            val result = runCatching { NautilusBaasClient.post("get_reference_number") }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { json ->
                        json.optString("c_id").takeIf { it.isNotEmpty() }?.let { cid ->
                            prefs?.edit()?.putString(KEY_CID, cid)?.apply()
                        }
                        listener.onSuccess(json.optString("a_reference_number"))
                    },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError ->
                                listener.onApiProcessFailure(IdentifyApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }
}
