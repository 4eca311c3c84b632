/*
 * Decides what happens when the health care tab is tapped and provides the screen actions that can
 * follow. transHealthCareView checks stored login data first: with no member ID it asks for the
 * shop dialog, and with a missing access or refresh token it asks for the login screen. Otherwise
 * it refreshes the tokens through AccessTokenUpdateLogic and maps each of that callback's five
 * outcomes onto one of the four HealthCareViewCallback actions. The other public methods carry out
 * dialog, login and browser transitions with the same names as those actions. Stored member ID and
 * tokens, read through LoginUserUtil, are the state all of these paths share.
 */
package com.pelsalin.chain.tac01000.logic

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.pelsalin.chain.tac01000.api.aidiot.AidiotApiClient
import com.pelsalin.chain.tac01000.api.aidiot.response.ReplaceResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.AccesstokenUpdateResponse
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginActivity
import com.seldedex.ma2.app.MainActivity
import java.net.URLEncoder
import kotlin.text.Charsets
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * ヘルスケアタブ押下ロジック
 *
 */
class HealthCareViewLogic(val context: Context) {
    /**
     * ヘルスケアタブ押下ロジック
     *
     * @param callback ビューコントローラーに結果を返すCallback
     */
    fun transHealthCareView(callback: HealthCareViewCallback) {

        // 会員IDを取得
        val cid = LoginUserUtil().getUserData(context, "pref_key_member_id")
        // TextUtils.isEmpty is true for both null and "", so a member that was never saved and one
        // saved as blank both get the shop dialog; the token refresh is never attempted.
        if (TextUtils.isEmpty(cid)) {

            //会員IDが無い場合、ショップ選択ダイアログを表示
            callback.showHealthCareSearchShopDialog()
            // Returning here keeps the token checks and the refresh call from running after the
            // dialog is requested.
            return
        }

        // アクセストークンを取得
        val aToken = LoginUserUtil().getAccessToken(context)

        // リフレッシュトークンを取得
        val rToken = LoginUserUtil().getRefreshToken(context)
        // Both tokens are required; if either one is missing, the user is sent to login rather
        // than attempting a refresh with partial credentials.
        if (TextUtils.isEmpty(aToken) || TextUtils.isEmpty(rToken)) {
            //トークンが無い場合、ログイン画面に遷移
            callback.showLoginView()
            // No update call is made on this path, so stored point and token data are left
            // untouched.
            return
        }
        // The refresh is keyed by the member ID and refresh token read above. Exactly one of the
        // five overrides below decides which screen action the caller receives.
        val accessTokenUpdateLogic = AccessTokenUpdateLogic(context)
        accessTokenUpdateLogic.executeAccessTokenUpdate(cid, rToken, object: AccessTokenUpdateLogic.AccessTokenUpdateCallback {
            // Points and both tokens are written before showHealthCarePage is requested, so a page
            // built from stored data, as this class's showHealthCarePage is, uses the refreshed
            // access token.
            override fun onSuccess(response: AccesstokenUpdateResponse) {
                // ポイントデータの更新
                LoginUserUtil().savePointData(context, response.TP, response.C_TM)
                // トークンの更新
                LoginUserUtil().saveToken(context, response.ACS_TOKEN, response.RFR_TOKEN)
                // The health care page is reached only on this path, after a successful refresh.
                callback.showHealthCarePage()
            }

            // The member has moved to a new ID. The old ID is read before saveMemberId overwrites
            // it, because the medicine note replace call below needs both IDs; reversing these
            // steps would send the new ID twice.
            override fun onMigrated(newMemberId: String) {
                // 新しい会員IDとして保存
                val oldCid = LoginUserUtil().getUserData(context, "pref_key_member_id")
                // The common code is regenerated after the new ID is stored, so it is created
                // while the new ID is current.
                LoginUserUtil().saveMemberId(context, newMemberId)
                // コモンコードを作成
                LoginUserUtil().createCommonCode(context)
                // トークンデータをクリアする
                LoginUserUtil().deleteAccessToken(context)
                // With both tokens cleared, the next tab press fails the empty-token check above
                // and goes straight to login.
                LoginUserUtil().deleteRefreshToken(context)

                // 薬手帳APIを呼び出して薬手帳の会員IDを移行する
                AidiotApiClient(context).replace(CreateSdCryptographyUtil(context).encryptForMedicineNote(oldCid),
                        CreateSdCryptographyUtil(context).encryptForMedicineNote(newMemberId), object : Callback<ReplaceResponse> {
                    // Both handlers ignore the outcome; navigation to login below runs right after
                    // replace is issued and does not depend on either handler.
                    override fun onResponse(call: Call<ReplaceResponse>, response: Response<ReplaceResponse>) {
                        // 結果は使用しない
                    }

                    // A failed ID migration on the medicine note side is not reported to the user.
                    override fun onFailure(call: Call<ReplaceResponse>, t: Throwable) {
                        // 結果は使用しない
                    }
                })

                // ログイン画面に戻る
                callback.showLoginView()
            }

            // Stored data is left as is here; only the login screen is requested.
            override fun onInvalidToken() {
                // ログイン画面に遷移する
                callback.showLoginView()
            }

            // The analytics user ID is blanked and sent before local data is deleted, so the
            // property update no longer carries this member.
            override fun onLogoutMember(errorMessage: String) {
                // ユーザーIDを空に更新
                NautilusAnalytics.setUserId("")
                // Sends the user property that now holds the blank user ID.
                NautilusAnalytics.sendUserProperty()
                // 該当会員のデータを端末から削除
                LoginUserUtil().deleteUserData(context)
                // エラーダイアログを表示
                callback.showHealthCareErrorDialog(errorMessage)
            }

            // Unlike the logout case, stored member data is kept and only the message is shown.
            override fun onError(errorMessage: String) {
                // エラーダイアログを表示
                callback.showHealthCareErrorDialog(errorMessage)
            }
        })
    }

    /**
     * 要求起因エラー時のエラーダイアログを表示する
     *
     * @param message エラーメッセージ
     */
    @Suppress("DEPRECATION")
    fun showHealthCareErrorDialog(
        activity: Activity,
        message: String
    ) {
        // The OK handler closes the dialog and then moves the bottom navigation to tab1, so the
        // user leaves the health care tab after the error.
        val cdu = CreateSdDialogUtil()
        // The nullable cast lets the handler skip the tab change when the activity has no
        // home_navigation view.
        cdu.showErrorOKDialog(activity, message, DialogInterface.OnClickListener { di: DialogInterface, _: Int ->

            // ダイアログを閉じる
            di.dismiss()

            // ナビゲーションの選択タブを変更
            (activity.findViewById(R.id.home_navigation) as BottomNavigationView?)?.selectedItemId = MainActivity.nav_graph.dest.tab1
        })
    }

    /**
     * 「お気に入り店舗を選択してください」ダイアログを表示する
     *
     */
    @Suppress("DEPRECATION")
    fun showHealthCareSearchShopDialog(
        activity: Activity
    ) {
        // The handler closes the dialog, switches the bottom navigation to tab1 and then opens the
        // favorite shop list.
        val cdu = CreateSdDialogUtil()
        // Switching the tab before starting the list screen means that, on return, tab1 is the tab
        // that is selected.
        cdu.showSearchShopDialog(activity, DialogInterface.OnClickListener { di: DialogInterface, _: Int ->

            // ダイアログを閉じる
            di.dismiss()

            // ナビゲーションの選択タブを変更
            (activity.findViewById(R.id.home_navigation) as BottomNavigationView?)?.selectedItemId = MainActivity.nav_graph.dest.tab1

            // お気に入り設定画面に遷移
            val intent = Intent(activity, CreateSDFavoriteShopListActivity::class.java)
            // Started from the given activity, so the list opens on top of it.
            activity.startActivity(intent)
        })
    }

    /**
     * ログイン画面に遷移する
     */
    fun showLoginView() {
        // The login screen is started from the stored context, not from an activity parameter as
        // in the dialog methods.
        val intent = Intent(context, CreateSdLoginActivity::class.java)
        // A boolean extra set to true is passed to the login activity under this key.
        intent.putExtra("DbKtPT9HHmp4", true)
        context.startActivity(intent)
    }

    /**
     * ヘルスケア画面に遷移する
     */
    fun showHealthCarePage() {
        // URLを取得
        val pref = CreateSdSharedInfoManager(context)
        // The page's base URL comes from shared info under key_healthcare_page_url; the query
        // string is appended to it below.
        val urlString = pref.getString("key_healthcare_page_url")

        // 会員IDを取得
        val memberId = LoginUserUtil().getUserData(context, "pref_key_member_id")

        // URLエンコード
        var cidEnc: String? = URLEncoder.encode(CreateSdCryptographyUtil(context).encryptForMedicineNote(memberId), Charsets.UTF_8.name())

        // アクセストークンを取得
        val aToken: String? = LoginUserUtil().getAccessToken(context)

        // The member ID is encrypted and then URL-encoded so characters in the cipher text cannot
        // break the query; the token is inserted as read. For base B, encoded ID E and token T,
        // the result is "B?cid=E&token=T".
        val apstr = "$urlString?cid=$cidEnc&token=$aToken"
        // The finished URL is opened through CreateSdWebContentsUtil.
        CreateSdWebContentsUtil().transWebBrowser(context, apstr)
    }

    /**
     * ヘルスケアタブ押下時のCallback
     */
    interface HealthCareViewCallback {
        /**
         * 「お気に入り店舗を選択してください」ダイアログを表示する
         */
        fun showHealthCareSearchShopDialog()

        /**
         * ログイン画面に遷移する
         */
        fun showLoginView()

        /**
         * ヘルスケア画面に遷移する
         */
        fun showHealthCarePage()

        /**
         * エラーダイアログを表示する
         *
         * @param message エラーメッセージ
         */
        fun showHealthCareErrorDialog(message: String)
    }
}
