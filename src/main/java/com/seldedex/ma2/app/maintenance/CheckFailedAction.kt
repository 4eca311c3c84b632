package com.seldedex.ma2.app.maintenance

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Action chosen in a failed-check dialog, posted as a fragment result.
 */
enum class CheckFailedAction {
    RETRY_MAINTENANCE_CHECK,
    RETRY_UPDATE_CHECK,
    FINISH_APP;

    fun toBundle(): Bundle = bundleOf(KEY_ACTION to name)

    companion object {
        private const val KEY_ACTION = "checkFailedAction"

        /** The action stored in [bundle], or null when it holds none. */
        fun parse(bundle: Bundle): CheckFailedAction? =
            bundle.getString(KEY_ACTION)?.let { name -> entries.firstOrNull { it.name == name } }
    }
}
