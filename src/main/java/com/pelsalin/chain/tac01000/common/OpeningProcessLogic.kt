/*
 * Runs the app's startup sequence, reporting completion through the callback set by setupCallback.
 * It checks the device by its SSAID, issues the first-download reward coupon only when the device
 * is not registered, and then branches on the running state. On a normal launch it finishes at
 * once; otherwise it tries to restore a member ID, first from the in-app "SharedData" preferences
 * and then from the auto-backup user data. Each step continues only from the previous step's
 * callback or dialog button, and the device-check and reward-failure flags are stored through
 * LoginUserUtil along the way.
 */
package com.pelsalin.chain.tac01000.common

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.pelsalin.chain.tac01000.api.nautilus.CreateSdCheckDevice

/**
 * 起動処理ロジック
 */

class OpeningProcessLogic(val context: Context, val activity: Activity) {
    companion object {
        /**
         * Trigger code sent with the reward coupon request in executeRewardIssuance.
         */
        private const val FIRST_DOWNLOAD_CODE = "first"
    }

    /**
     * This must be set through setupCallback before any path reaches checkRunningState or
     * confirmBackupData, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: OpeningProcessCallback

    fun setupCallback(callback: OpeningProcessCallback) {
        this.callback = callback
    }

    interface OpeningProcessCallback {
        fun onFinish()
    }

    /**
     * SSAID取得
     */
    private fun getSSAID(): String {
        // Reads the Settings.Secure.ANDROID_ID value, which executeDeviceCheck uses as the device
        // key.
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID)
    }

    /**
     * 端末チェック実行
     */
    fun executeDeviceCheck() {
        // There are three outcomes. A registered device goes straight to the running-state check,
        // an unregistered one gets the reward first, and a failure shows an error dialog before
        // continuing.
        getSSAID().let { ssaid ->
            CreateSdCheckDevice.checkDevice(ssaid, object : CreateSdCheckDevice.DeviceCheckCallback {

                override fun onRegistered() {
                    // 端末チェック済みフラグ更新
                    LoginUserUtil().setDeviceCheckFlag(context, true)
                    // An already registered device skips reward issuance.
                    checkRunningState()
                }

                override fun onNotRegistered() {
                    // 端末チェック済みフラグ更新
                    LoginUserUtil().setDeviceCheckFlag(context, true)
                    // A device seen for the first time gets the first-download reward, and the
                    // running-state check follows from that request's callbacks.
                    executeRewardIssuance()
                }

                override fun onFailureCheckDevice(throwable: Throwable) {
                    // On failure the flag is stored as false, so the device check counts as not
                    // done.
                    LoginUserUtil().setDeviceCheckFlag(context, false)
                    // The dialog is shown on the UI thread, and startup continues only after the
                    // user presses its button.
                    activity.runOnUiThread {
                        CreateSdDialogUtil().showErrorOKDialog(
                            activity = activity,
                            message = context.getString(R.string.dialog_message_device_check_error)
                        ) { dialog, _ ->
                            checkRunningState()
                            dialog.dismiss()

                        }
                    }
                }
            })
        }
    }

    /**
     * 新規獲得報酬発行
     */
    fun executeRewardIssuance() {
        val triggerCouponCode = CouponPublishTrigger.CouponPublishTriggerCouponCode(FIRST_DOWNLOAD_CODE)

        // The three listener methods all end in checkRunningState. Success does so through the
        // dialog's OK button, and both failure kinds do so immediately.
        NautilusCoupon.publishPrizeCoupon(coupon = triggerCouponCode,
            responseListener = object: NautilusCoupon.PublishCouponResponseListener{
            override fun onSuccess(result: List<PrizeCoupon>) {
                // A successful issue clears any failure flag left by an earlier attempt.
                LoginUserUtil().setRewardIssuanceFailureFlag(context, false)
                activity.runOnUiThread {
                    // The analytics event is sent before the success dialog is built.
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowFirstDownloadCouponDialog())
                    CreateSdDialogUtil().showAlertDialog(
                        activity,
                        activity.getString(R.string.dialog_title_publish_prize_coupon_success),
                        activity.getString(R.string.dialog_message_publish_prize_coupon_success),
                        activity.getString(R.string.dialog_button_ok),
                        { _, _ ->
                            checkRunningState()
                        },
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                }
            }

            override fun onApiProcessFailure(error: CouponApiError) {
                // The failure flag is set without showing a dialog, and startup continues.
                LoginUserUtil().setRewardIssuanceFailureFlag(context, true)
                checkRunningState()
            }

            // This handles a thrown exception rather than an API error, but the flag and flow are
            // the same as onApiProcessFailure.
            override fun onFailure(exception: Exception) {
                LoginUserUtil().setRewardIssuanceFailureFlag(context, true)
                checkRunningState()
            }
        })
    }

    private fun checkRunningState() {
        // Only NORMAL_LAUNCH skips the backup restore. Every other state goes through
        // confirmBackupData, which also calls onFinish.
        when (AppSettings.runningState) {
            AppRunningState.NORMAL_LAUNCH -> {
                callback.onFinish()
            }
            else -> {
                confirmBackupData()
            }
        }
    }

    /**
     * バックアップデータ確認（復元）
     */
    private fun confirmBackupData() {

        // アプリ内バックアップ
        val sharedData = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE)
        // The empty default makes a missing key fall into the auto-backup branch.
        val dataFromCurrentApp = sharedData.getString("pointMemberNb", "")
        Log.d("confirmBackupData", "restore from current app:$dataFromCurrentApp")

        if (!TextUtils.isEmpty(dataFromCurrentApp)) {
            Log.d("confirmBackupData", "restore success from current app:$dataFromCurrentApp")

            // The value is non-null here because TextUtils.isEmpty returned false, and that check
            // treats null as empty.
            LoginUserUtil().saveMemberId(context, dataFromCurrentApp!!)
            LoginUserUtil().createCommonCode(context)

            // 復元したら古いデータを削除する
            sharedData.edit().remove("pointMemberNb").apply()

            NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.DoneLogin())
            NautilusAnalytics.setUserId(dataFromCurrentApp)
            NautilusAnalytics.sendUserProperty()

            //会員登録完了時の処理
            LoginUserUtil().publishPrizeForMemberRegistration()
        } else {
            // 自動バックアップ
            val dataFromAutoBackup = LoginUserUtil().getUserData(context, "pref_key_member_id")
            Log.d("confirmBackupData", "restore from auto backup:$dataFromAutoBackup")

            // Auto-backup data is accepted only when it is exactly 13 characters long. For
            // example, a 12-character value is ignored and nothing is restored.
            if (!TextUtils.isEmpty(dataFromAutoBackup) && dataFromAutoBackup.length == 13) {
                Log.d("confirmBackupData", "restore success from auto backup:$dataFromAutoBackup")

                LoginUserUtil().saveMemberId(context, dataFromAutoBackup)
                LoginUserUtil().createCommonCode(context)

                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.DoneLogin())
                NautilusAnalytics.setUserId(dataFromAutoBackup)
                NautilusAnalytics.sendUserProperty()

                //会員登録完了時の処理
                LoginUserUtil().publishPrizeForMemberRegistration()
            }
        }
        // This is reached in every branch, including when neither source held a member ID.
        callback.onFinish()
    }
}
