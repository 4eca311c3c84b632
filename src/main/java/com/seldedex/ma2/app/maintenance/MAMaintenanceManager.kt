/*
 * Tracks whether a maintenance is reported and shows the matching dialog in each started
 * FragmentActivity. checkMaintenance asks NautilusMaintenance for the status, and its listener
 * publishes the outcome into a shared StateFlow. onActivityCreated makes each activity collect
 * that flow while STARTED and show a dialog under one shared tag. A continuation passed to
 * checkMaintenance runs once the check finds no maintenance, or after an individual-maintenance
 * dialog is dismissed. System maintenance closes the task instead.
 */
package com.seldedex.ma2.app.maintenance

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seldedex.ma2.maintenance.NautilusMaintenance
import com.seldedex.ma2.maintenance.NautilusMaintenanceData
import com.seldedex.ma2.maintenance.NautilusMaintenanceStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal object MAMaintenanceManager {

    private const val MAINTENANCE_DIALOG_TAG = "MAINTENANCE_DIALOG_TAG"

    // メンテ中かどうかのチェック中と判断
    private val isChecking = AtomicBoolean(false)

    // メンテ中の場合にセットされるStateFlowのStateの値
    private sealed class MaintenanceState {

        // Means no dialog is needed; it is both the initial value and the value after a reset.
        object None : MaintenanceState()

        // maintenanceData may be null, in which case the dialog receives a null title and message.
        data class UnderMaintenance(
            val status: NautilusMaintenanceStatus,
            val maintenanceData: NautilusMaintenanceData?
        ) : MaintenanceState()

        data class CheckFailed(val throwable: Throwable) : MaintenanceState()
    }

    /**
     * Because this is a StateFlow, a newly collecting activity gets the current state at once, so
     * an activity started during a maintenance still shows the dialog.
     */
    private val maintenanceState: MutableStateFlow<MaintenanceState> = MutableStateFlow(MaintenanceState.None)

    // ミドルウェアにメンテチェックが完了時に処理を行うコールバック
    private var pendingContinuation: (() -> Unit)? = null

    /**
     * Only one check runs at a time. While isChecking is true, further calls return at once and
     * their onContinue is dropped, so the first caller's continuation is the one kept.
     */
    fun checkMaintenance(onContinue: (() -> Unit)? = null) {
        if (isChecking.compareAndSet(false, true)) {
            pendingContinuation = onContinue // ミドルウェアチェック完了時に処理を行うコールバックをセット
            // The listener is registered before the check is started, so it is in place when the
            // response arrives.
            NautilusMaintenance.setCheckMaintenanceListener { response ->
                isChecking.set(false)
                when {
                    response == null -> {
                        // A maintenance that has ended no longer shows its notice.
                        resetMaintenanceState()
                        pendingContinuation?.invoke()
                        pendingContinuation = null // ミドルウェアチェック後のコールバックを実行できたのでコールバックを静的に保持している変数を初期化
                    }

                    response.status == NautilusMaintenanceStatus.SYSTEM_MAINTENANCE ||
                            response.status == NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE -> {
                        // The continuation is left pending here and runs only from
                        // onMaintenanceDialogDismissed for individual maintenance.
                        maintenanceState.value =
                            MaintenanceState.UnderMaintenance(response.status, response.maintenanceData)
                    }
                }
            }
            NautilusMaintenance.checkMaintenance()
        }
    }

    internal fun onActivityCreated(activity: Activity) {
        val fragmentActivity = activity as? FragmentActivity ?: return

        fragmentActivity.lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // re-reading the current state.
            fragmentActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                maintenanceState.collect { state ->
                    if (isDialogAlreadyShownByTag(fragmentActivity)) {
                        return@collect
                    }
                    when (state) {
                        is MaintenanceState.None -> {}

                        is MaintenanceState.UnderMaintenance -> {
                            showUnderMaintenanceDialog(fragmentActivity, state)
                        }

                        is MaintenanceState.CheckFailed -> {
                            showMaintenanceCheckFailedDialog(fragmentActivity)
                        }
                    }
                }
            }
        }
    }

    internal fun onMaintenanceDialogDismissed(
        activity: Activity,
        status: NautilusMaintenanceStatus
    ) {
        when (status) {
            NautilusMaintenanceStatus.SYSTEM_MAINTENANCE -> {
                // The state is not reset here, so activities that start later still see system
                // maintenance.
                activity.finishAndRemoveTask()
            }
            NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE -> {
                // The state is reset first so that collecting activities stop showing maintenance,
                // and then the flow that the check held up continues.
                resetMaintenanceState()

                pendingContinuation?.invoke() // ミドルウェアチェック後のコールバックを実行
                pendingContinuation = null // ミドルウェアチェック後のコールバックを実行できたのでコールバックを静的に保持している変数を初期化
            }
        }
    }

    private fun resetMaintenanceState() {
        maintenanceState.value = MaintenanceState.None
    }

    private fun showUnderMaintenanceDialog(
        activity: FragmentActivity,
        state: MaintenanceState.UnderMaintenance
    ) {
        val maintenanceTitle = state.maintenanceData?.maintenanceTitle
        val maintenanceMessage = state.maintenanceData?.maintenanceMessage
        val dialog = when (state.status) {
            NautilusMaintenanceStatus.SYSTEM_MAINTENANCE ->
                SystemMaintenanceDialogFragment.newInstance(maintenanceTitle, maintenanceMessage)
            NautilusMaintenanceStatus.INDIVIDUAL_MAINTENANCE ->
                IndividualMaintenanceDialogFragment.newInstance(maintenanceTitle, maintenanceMessage)
        }

        dialog.show(activity.supportFragmentManager, MAINTENANCE_DIALOG_TAG)
    }

    private fun showMaintenanceCheckFailedDialog(activity: FragmentActivity) {
        // The listener is bound to the activity's lifecycle and replaces any earlier listener
        // registered for the same key.
        activity.supportFragmentManager.setFragmentResultListener(
            "MaintenanceCheckFailed", activity
        ) { _, bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.RETRY_MAINTENANCE_CHECK -> {
                    // Starts a new check without a continuation. If the check starts, any pending
                    // continuation is replaced by null.
                    checkMaintenance()
                }
                CheckFailedAction.RETRY_UPDATE_CHECK -> {}
                CheckFailedAction.FINISH_APP -> {
                    activity.finishAndRemoveTask()
                }
                null -> {}
            }
        }

        MaintenanceCheckFailedDialogFragment.newInstance()
            .show(activity.supportFragmentManager, MAINTENANCE_DIALOG_TAG)
    }

    private fun isDialogAlreadyShownByTag(activity: FragmentActivity): Boolean {
        return activity.supportFragmentManager.findFragmentByTag(MAINTENANCE_DIALOG_TAG) != null
    }
}
