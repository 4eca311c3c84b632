package com.seldedex.ma2.maintenance

import com.seldedex.ma2.identify.NautilusBaasClient
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Kind of maintenance announced by the server. */
enum class NautilusMaintenanceStatus(val typeValue: Int) {
    /** The whole system is down: the app cannot be used. */
    SYSTEM_MAINTENANCE(1),

    /** Some functions are down: the app goes on. */
    INDIVIDUAL_MAINTENANCE(2),
}

/** Texts of a maintenance notice. */
data class NautilusMaintenanceData(val maintenanceTitle: String?, val maintenanceMessage: String?)

/** A maintenance in progress. */
data class NautilusMaintenanceResponse(val status: NautilusMaintenanceStatus, val maintenanceData: NautilusMaintenanceData?)

/**
 * Maintenance check against the server. The listener gets null when there is no maintenance
 * (or the check could not tell).
 */
object NautilusMaintenance {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var listener: ((NautilusMaintenanceResponse?) -> Unit)? = null

    fun setCheckMaintenanceListener(listener: (NautilusMaintenanceResponse?) -> Unit) {
        this.listener = listener
    }

    /** Asks the server; the listener is called on the main thread. */
    fun checkMaintenance() {
        scope.launch {
            val response = try {
                val json = NautilusBaasClient.post("check_maintenance")
                val type = json.optInt("n_maintenance_type", 0)
                NautilusMaintenanceStatus.entries.firstOrNull { it.typeValue == type }?.let { status ->
                    NautilusMaintenanceResponse(
                        status,
                        NautilusMaintenanceData(
                            json.optString("a_maintenance_title").takeIf { json.has("a_maintenance_title") },
                            json.optString("a_maintenance_message").takeIf { json.has("a_maintenance_message") },
                        ),
                    )
                }
            } catch (e: NautilusBaasClient.ApiError) {
                // Error 901 is the server's own maintenance answer.
                if (e.errorCode == 901) {
                    NautilusMaintenanceResponse(
                        NautilusMaintenanceStatus.SYSTEM_MAINTENANCE,
                        NautilusMaintenanceData(null, e.errorMessage),
                    )
                } else null
            } catch (e: Exception) {
                Plank.de(e)
                null
            }
            withContext(Dispatchers.Main) { listener?.invoke(response) }
        }
    }
}
