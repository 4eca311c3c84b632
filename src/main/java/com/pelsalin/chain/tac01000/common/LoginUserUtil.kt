/*
 * Keeps the logged-in member's data on the device and links that member to the Nautilus identity,
 * push and coupon SDKs and to AIBeacon. The member ID is stored through CreateSdCryptographyUtil
 * under a current key and a backup key. Points, balance, flags, the banner URL, the barcode bitmap
 * and the PIN go through CreateSdSharedInfoManager, and the tokens go into its backup-string
 * store. createCommonCode reads the saved member ID back, so saveUserData or saveMemberId must run
 * first. Helpers are created fresh on each call and the class has no instance fields.
 */
package com.pelsalin.chain.tac01000.common

import android.content.Context
import android.util.Log
import com.seldedex.ma2.codeimageproviders.NautilusUserInfoNW7CodeImageProvider
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.identify.IdentifyApiError
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager

class LoginUserUtil {

    /**
     * Width and height handed to the NW7 code image provider when createCommonCode draws the
     * member barcode.
     */
    companion object {
        /**
         * バーコード幅
         */
        private const val BARCODE_WIDTH = 336

        /**
         * バーコード高さ
         */
        private const val BARCODE_HEIGHT = 52
    }

    /**
     * ユーザ情報のバックアップ
     * @param context コンテキスト
     */
    fun saveBackupUserData(context: Context) {
        // Reads the current ID through getUserData, which yields an empty string when nothing is
        // stored, and writes that value encrypted under the backup key.
        CreateSdCryptographyUtil(context).apply {
            setEncryptedString(
                "pref_backup_key_member_id",
                LoginUserUtil().getUserData(context, "pref_key_member_id")
            )
        }
    }

    /**
     * ユーザ情報保存
     * @param context コンテキスト
     * @param memberId 会員ID
     * @param totalPoint 残高ポイント
     * @param pointGetDatetime ポイント取得日時
     */
    fun saveUserData(context: Context, memberId: String, totalPoint: String, pointGetDatetime: String) {
        // The ID goes to both the current and the backup key, so the backup matches the latest
        // saved member.
        CreateSdCryptographyUtil(context).apply {
            setEncryptedString("pref_key_member_id", memberId)
            setEncryptedString("pref_backup_key_member_id", memberId)
        }

        // Points and their fetch time are stored as plain strings, unlike the member ID;
        // savePointData repeats only this part.
        CreateSdSharedInfoManager(context).apply {
            setString("pref_key_total_point", totalPoint)
            setString("pref_key_point_get_datetime", pointGetDatetime)
        }
    }

    /**
     * ポイント情報保存
     * @param context コンテキスト
     * @param totalPoint 残高ポイント
     * @param pointGetDatetime ポイント取得日時
     */
    fun savePointData(context: Context, totalPoint: String, pointGetDatetime: String) {
        CreateSdSharedInfoManager(context).apply {
            setString("pref_key_total_point", totalPoint)
            setString("pref_key_point_get_datetime", pointGetDatetime)
        }
    }

    /**
     * 会員ID保存
     * @param context コンテキスト
     * @param memberId 会員ID
     */
    fun saveMemberId(context: Context, memberId: String) {
        CreateSdCryptographyUtil(context).apply {
            setEncryptedString("pref_key_member_id", memberId)
            setEncryptedString("pref_backup_key_member_id", memberId)
        }
    }

    /**
     * ポイント情報保存
     * @param context コンテキスト
     * @param balanceTotal 利用後残高
     */
    fun saveBalanceTotal(context: Context, balanceTotal: String) {
        // Kept under its own key, which deleteUserData clears along with the point data.
        CreateSdSharedInfoManager(context).apply {
            setString("pref_key_balance_total", balanceTotal)
        }
    }

    /**
     *　ユーザ情報の削除
     * @param context コンテキスト
     */
    fun deleteUserData(context: Context) {
        CreateSdSharedInfoManager(context).apply {

            // The backup copy is taken first, while the current ID is still readable, before the
            // deletions below run.
            LoginUserUtil().saveBackupUserData(context)

            deleteBackupString("pref_key_member_id")
            deleteData("pref_key_total_point")
            deleteData("pref_key_point_get_datetime")
            deleteData("pref_key_balance_total")
            deleteData("pref_key_pin_code")
            deleteData("pref_key_barcode")

            // マネジメントコードに紐づくプッシュ通知登録済みフラグを削除
            deleteData("key_already_registered_push_target_with_manage_code")
        }

        // アクセストークン削除
        deleteAccessToken(context)

        // リフレッシュトークン削除
        deleteRefreshToken(context)
    }

    /**
     * 保存されているユーザ情報を取得
     * @param context コンテキスト
     */
    fun getUserData(context: Context, key: String): String {
        // Only the two member-ID keys are decrypted; any other key is read as a plain string. A
        // missing value comes back as an empty string rather than null, so callers check for
        // emptiness.
        return if (key == "pref_key_member_id") {
            CreateSdCryptographyUtil(context).getDecryptedString(key) ?: ""
        } else if (key == "pref_backup_key_member_id") {
            CreateSdCryptographyUtil(context).getDecryptedString(key) ?: ""
        } else {
            CreateSdSharedInfoManager(context).getString(key) ?: ""
        }
    }

    /**
     * 保存されているアクセストークンを取得
     * @param context コンテキスト
     */
    fun getAccessToken(context: Context): String {
      // Tokens sit in the backup-string store, so getUserData cannot reach them; only these
      // getters, saveToken and the two delete methods touch them.
      return CreateSdSharedInfoManager(context).getBackupString("key_access_token") ?: ""
    }

    /**
     * 保存されているリフレッシュトークンを取得
     * @param context コンテキスト
     */
    fun getRefreshToken(context: Context): String {
      return CreateSdSharedInfoManager(context).getBackupString("key_refresh_token") ?: ""
    }

    /**
     * アクセストークンとリフレッシュトークンを保存
     * @param context コンテキスト
     * @param accessToken アクセストークン
     * @param refreshToken リフレッシュトークン
     */
    fun saveToken(context: Context, accessToken: String, refreshToken: String) {
        // Both tokens are replaced together, so a saved pair always comes from the same call.
        CreateSdSharedInfoManager(context).apply {
          setBackupString("key_access_token", accessToken)
          setBackupString("key_refresh_token", refreshToken)
        }
    }

    /**
     * アクセストークンの削除
     * @param context コンテキスト
     */
    fun deleteAccessToken(context: Context) {
        CreateSdSharedInfoManager(context).apply {
          deleteBackupString("key_access_token")
        }
    }

    /**
     * リフレッシュトークンの削除
     * @param context コンテキスト
     */
    fun deleteRefreshToken(context: Context) {
        CreateSdSharedInfoManager(context).apply {
          deleteBackupString("key_refresh_token")
        }
    }

    /**
     * マネジメントコード生成
     * @param context コンテキスト
     */
    fun createCommonCode(context: Context) {
        // MA2 ユーザ情報更新
        val userData = getUserData(context, "pref_key_member_id")

        // The member ID serves as both manage code and external ID. Only on success is the
        // AIBeacon UserID set and the push target registered for the current user's pId. That
        // registration's own success then registers the manage-code target, so each step runs only
        // if the one before it succeeded.
        NautilusIdentify.setManageCode(
            userData,
            userData,
            object : NautilusIdentify.SetManageCodeAndExternalIdListener {
                override fun onSuccess(result: Boolean) {
                    Log.d("setManageCode", "setManageCode success")

                    // AIbeacon 共通コード設定
                    AIBeaconManager.sharedInstance().setCustomParameters(object : HashMap<String, Any>() {
                        init {
                            put("UserID", userData)
                        }
                    })

                    //ユーザ情報取得、pID取得
                    val currentUser = NautilusIdentify.getCurrentUser()
                    // With no current user, both the pId registration and the manage-code
                    // registration that follows it are skipped.
                    currentUser?.apply {
                        NautilusNotification.registerPushTarget(RegistrationTarget.PId(this.pId), object: NautilusNotification.RegisterPushTargetResponseListener {
                            override fun onSuccess(result: Unit) {
                                Log.d("registerPushTarget", "registerPushTarget success")
                                // registerPushTargetWithManageCode実行
                                registerPushTargetWithManageCode(context, userData)
                            }

                            override fun onApiProcessFailure(error: NotificationApiError) {
                              Log.d("registerPushTarget", "registerPushTarget apiProcessFailure:" + error.errorMessage + "(code:${error.errorCode})")
                            }

                            override fun onFailure(exception: Exception) {
                              Log.d("registerPushTarget", "registerPushTarget failure:" + exception.localizedMessage)
                            }

                        })
                    }
                }

                override fun onFailure(exception: Exception) {
                  Log.d("setManageCode", "setManageCode failure:" + exception.localizedMessage)
                }

                override fun onApiProcessFailure(error: IdentifyApiError) {
                  Log.d("setManageCode", "setManageCode apiProcessFailure:" + error.errorMessage + "(code:${error.errorCode})")
                }
            })

        // バーコードを保存
        val barcode = NautilusUserInfoNW7CodeImageProvider().provideCodeImage(
            userData,
            BARCODE_WIDTH, BARCODE_HEIGHT
        )
        // The barcode and PIN come from the same ID and are stored right after setManageCode is
        // called, not in its callback, so they are saved whatever that call's outcome.
        CreateSdSharedInfoManager(context).apply {
            setBitmap("pref_key_barcode", barcode)
        }

        // 暗証番号を保存(マネジメントコードから生成・保存)
        CreateSdNumberGenerationUtil().apply {
            // The PIN is derived from the member ID by createPinCode and stored as a plain string.
            val pinCode = createPinCode(userData)
            CreateSdSharedInfoManager(context).setString("pref_key_pin_code", pinCode)
        }
    }

    /**
     * マネジメントコードに対するプッシュ通知のターゲットを登録
     * @param context コンテキスト
     * @param memberId マネジメントコード
     */
    fun registerPushTargetWithManageCode(context: Context, memberId: String) {
      // Success records a flag through alreadyRegisteredPushTargetWithManageCode. Both failure
      // callbacks are empty, so a failed registration sets no flag, logs nothing and is not
      // retried here.
      NautilusNotification.registerPushTarget(
          RegistrationTarget.ManageCode(memberId),
          object : NautilusNotification.RegisterPushTargetResponseListener {
              override fun onSuccess(result: Unit) {
                  // プッシュ通知のターゲットを登録済みのフラグを追加
                  CreateSdSharedInfoManager(context).alreadyRegisteredPushTargetWithManageCode()
                }

                override fun onApiProcessFailure(error: NotificationApiError) {
                }

                override fun onFailure(exception: Exception) {
                }
              }
      )
    }

    /**
     * ユーザーが市販端末でログインしたことを保存
     * @param context コンテキスト
     * @param deviceCheckFlag 市販端末でログインしたフラグ
     */
    fun setDeviceCheckFlag(context: Context, deviceCheckFlag: Boolean) {
        // Stored as a plain boolean; getDeviceCheckFlag reads the same key back.
        CreateSdSharedInfoManager(context).setBoolean("pref_key_device_check", deviceCheckFlag)
    }

    /**
     * ユーザーが市販端末でログインしたかゲット
     */
    fun getDeviceCheckFlag(context: Context): Boolean {
      return CreateSdSharedInfoManager(context).getBoolean("pref_key_device_check")
    }

    /**
     * リワード付与失敗のフラグを保存
     * @param context コンテキスト
     * @param flag リワード付与失敗フラグ
     */
    fun setRewardIssuanceFailureFlag(context: Context, flag: Boolean) {
        // Stored under its own key, which deleteUserData does not clear.
        CreateSdSharedInfoManager(context).setBoolean("pref_key_reward_issuance", flag)
    }

    /**
     * リワード付与失敗のフラグを取得
     * @param context コンテキスト
     * @return リワード付与失敗フラグ
     */
    fun getRewardIssuanceFailureFlag(context: Context): Boolean {
      return CreateSdSharedInfoManager(context).getBoolean("pref_key_reward_issuance")
    }

    /**
     * バナー(ホーム)のURLを保存
     * @param context コンテキスト
     * @param bannerUrl バナーのURL
     */
    fun setBannerUrl(context: Context, bannerUrl: String) {
        CreateSdSharedInfoManager(context).setString("pref_key_banner_url", bannerUrl)
    }

    /**
     * バナー(ホーム)のURLを取得
     * @param context コンテキスト
     * @return バナー(ホーム)のURL
     */
    fun getBannerUrl(context: Context): String {
        // One manager instance serves both the read and the delete below.
        val shareInfoManager = CreateSdSharedInfoManager(context)

        // バナーのURL取得
        val url = shareInfoManager.getString("pref_key_banner_url") ?: ""

        // The URL is removed as soon as it is read, so each stored banner URL is handed out by a
        // single call.
        shareInfoManager.deleteData("pref_key_banner_url")

        return url
    }

    /**
     * カードレス会員登録の日時を保存
     * @param context コンテキスト
     * @param dateTimeString カードレス会員登録の日時
     */
    fun saveCardLessRegistrationDatetimeString(context: Context, dateTimeString: String) {
        CreateSdSharedInfoManager(context).setString("pref_key_card_less_registration_datetime", dateTimeString)
    }

    /**
     * カードレス会員登録の日時を取得
     * @param context コンテキスト
     * @return カードレス会員登録の日時
     */
    fun getCardLessRegistrationDatetimeString(context: Context): String {
        // An empty string means no date has been saved, or that it was removed by
        // deleteCardLessRegistrationDatetimeString.
        return CreateSdSharedInfoManager(context).getString("pref_key_card_less_registration_datetime") ?: ""

    }

    /**
     * カードレス会員登録の日時削除
     * @param context コンテキスト
     */
    fun deleteCardLessRegistrationDatetimeString(context: Context) {
        CreateSdSharedInfoManager(context).deleteData("pref_key_card_less_registration_datetime")
    }

    /**
     * クーポン発行
     */
    fun publishPrizeForMemberRegistration() {
        // MA2 クーポン発行（初期会員登録時)
        NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerInitialMemberRegistration(),
                object : NautilusCoupon.PublishCouponResponseListener {
                    // The trigger marks initial member registration. All three outcomes are only
                    // logged, the issued PrizeCoupon list is not kept, and the caller gets no
                    // result.
                    override fun onSuccess(result: List<PrizeCoupon>) {
                        // クーポン発行成功
                        Log.d("LoginUserUtil", "publishPrizeCoupon: onSuccess");
                    }

                    override fun onApiProcessFailure(error: CouponApiError) {
                        // クーポン発行API処理失敗
                        Log.d("LoginUserUtil", "publishPrizeCoupon: onApiProcessFailure:" + error.errorMessage)
                    }

                    override fun onFailure(exception: Exception) {
                        // その他の失敗
                        Log.d("LoginUserUtil", "publishPrizeCoupon: onFailure:" + exception.localizedMessage)
                    }
                })
    }
}
