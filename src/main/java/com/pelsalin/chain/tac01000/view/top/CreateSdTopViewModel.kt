/*
 * Holds the top screen's state as LiveData and turns taps into fixed string values that an
 * observer must match exactly. Icon taps write to onIconClicked, button taps to onButtonClicked
 * and the coupon image to onImageClicked. The balance refresh reads the stored member id and PIN
 * through LoginUserUtil and runs GetBalanceLogic. It shows the indicator around the request and
 * reports the outcome on onFinishedGettingBalance as "onSuccess", "onFailure" or
 * "onPrepaidUnsupportedCard". Every setter except setReloadButtonEnable assigns .value, which
 * LiveData allows only on the main thread.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.GetBalanceLogic

/**
 * TOP画面のViewModel
 *
 * @param context Androidコンテキスト
 */
class CreateSdTopViewModel(val context: Context) {
    /**
     * LiveData notifies observers on every assignment, even an equal one, so tapping the same icon
     * twice delivers the same string twice.
     */
    var onIconClicked: MutableLiveData<String> = MutableLiveData()
    var onButtonClicked: MutableLiveData<String> = MutableLiveData()
    var showMemberInfo: MutableLiveData<Boolean> = MutableLiveData(false)
    var showIndicator: MutableLiveData<Boolean> = MutableLiveData(false)
    var onFinishedGettingBalance: MutableLiveData<String> = MutableLiveData()
    /**
     * errorBalanceText is written before onFinishedGettingBalance becomes "onFailure", so an
     * observer reacting to that value reads the current error text.
     */
    var errorBalanceText: String = ""
    var onImageClicked: MutableLiveData<String> = MutableLiveData()

    /**
     * Read-only outside; only setReloadButtonEnable changes it.
     */
    private val _isEnableBalanceReloadButton: MutableLiveData<Boolean> = MutableLiveData(true)
    val isEnableBalanceReloadButton: LiveData<Boolean>
        get() = _isEnableBalanceReloadButton

    /**
     * その他アイコン押下
     */
    fun otherIconClicked() {
        onIconClicked.value = "otherIconClicked"
    }

    fun noticesIconClicked() {
        onIconClicked.value = "noticesIconClicked"
    }

    /**
     * ショップアイコン押下
     */
    fun shopIconClicked() {
        onIconClicked.value = "shopIconClicked"
    }

    /**
     * 処方アイコン押下
     */
    fun prescriptionIconClicked() {
        onIconClicked.value = "prescriptionIconClicked"
    }

    /**
     * ログインボタン押下
     */
    fun loginButtonClicked() {
        onButtonClicked.value = "loginButtonClicked"
    }

    /**
     * 会員番号コピーボタン押下
     */
    fun numberCopyButtonClicked() {
        onButtonClicked.value = "numberCopyButtonClicked"
    }

    /**
     * 新規会員登録ボタン押下
     */
    fun registerMemberButtonClicked() {
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapNewMemberRegistration())
        onButtonClicked.value = "registerMemberButtonClicked"
    }

    /**
     * 情報の確認ボタン押下
     */
    fun infoConfirmationButtonClicked() {
        // Toggles the value: false becomes true and true becomes false.
        showMemberInfo.value = (showMemberInfo.value == false)
    }

    /**
     * ポイント交換所ボタン押下
     */
    fun pointExchangeButtonClicked() {
        onButtonClicked.value = "pointExchangeButtonClicked"
    }

    /**
     * 残高取得ボタン押下
     */
    fun updateInfoButtonClicked() {
        // The analytics event is sent before the member id check, so it is recorded even when no
        // request is made.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapUpdateOfPossessionPointDisplay())

        val getBalanceLogic = GetBalanceLogic(context)
        val memberId = LoginUserUtil().getUserData(context, "pref_key_member_id")
        // A missing or empty member id returns silently, with no indicator and no
        // onFinishedGettingBalance value.
        if (memberId.isNullOrEmpty()) {
            return
        }
        // Unsupported prepaid cards are reported without showing the indicator or starting a
        // request.
        if (getBalanceLogic.isPrepaidUnsupportedCard(memberId)) {
            onFinishedGettingBalance.value = "onPrepaidUnsupportedCard"
            return
        }

        showIndicator.value = true

        getBalanceLogic.executeGettingBalance(memberId, LoginUserUtil().getUserData(context, "pref_key_pin_code"),
            object: GetBalanceLogic.GetBalanceCallback {
                override fun onSuccess(balanceTotal: String) {
                    // The total is saved before "onSuccess" is set, so an observer that reads the
                    // saved balance sees the new figure.
                    LoginUserUtil().saveBalanceTotal(context, balanceTotal)
                    showIndicator.value = false
                    onFinishedGettingBalance.value = "onSuccess"
                }

                override fun onFailure(errorText: String) {
                    this@CreateSdTopViewModel.errorBalanceText = errorText
                    showIndicator.value = false
                    onFinishedGettingBalance.value = "onFailure"
                }
            })
    }

    /**
     * 特典クーポン画像を押下
     */
    fun specialCouponClicked() {
        onImageClicked.value = "specialCouponImageClicked"
    }

    fun setReloadButtonEnable(isEnable: Boolean) {
        // postValue may be called from any thread. If it is posted several times before the main
        // thread runs, only the last value is delivered.
        _isEnableBalanceReloadButton.postValue(isEnable)
    }
}
