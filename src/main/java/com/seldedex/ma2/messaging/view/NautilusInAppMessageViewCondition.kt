package com.seldedex.ma2.messaging.view

/**
 * アプリ内メッセージの表示条件
 *
 * @property triggerEventName 表示のきっかけとなる分析イベント名（null ならどのイベントでも可）
 * @property minimumLaunchCount 表示に必要な最小起動回数（null なら条件なし）
 * @property requiresLogin ログイン中の会員にだけ表示するか
 */
data class NautilusInAppMessageViewCondition(
    val triggerEventName: String? = null,
    val minimumLaunchCount: Int? = null,
    val requiresLogin: Boolean = false,
) {
    /**
     * [eventName] のイベント、[launchCount] 回目の起動、ログイン状態 [isLoggedIn] で表示できるか
     */
    fun isSatisfied(eventName: String?, launchCount: Int, isLoggedIn: Boolean): Boolean =
        (triggerEventName == null || triggerEventName == eventName) &&
            (minimumLaunchCount == null || launchCount >= minimumLaunchCount) &&
            (!requiresLogin || isLoggedIn)
}
