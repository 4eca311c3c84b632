package com.seldedex.ma2.stamp

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * スタンプカード
 * @property stampCardId スタンプカードID
 * @property stampCardTitle スタンプカード名
 * @property publishStartDateTime 公開開始日時
 * @property publishEndDateTime 公開終了日時
 * @property prizeExchangeLimitDateTime 利用期限
 * @property stampCardText スタンプカード説明
 * @property numberOfStamps スタンプ必要数
 * @property headerImageUrl スタンプヘッダ画像URL
 * @property headerImageAspectRatio スタンプヘッダ画像アスペクト比
 * @property alias エイリアス
 * @property hasStampAvailablePeriod スタンプ有効期限有無
 * @property stampAvailableType スタンプ有効期限種別
 * @property stampAvailablePeriodType スタンプ有効期間種別
 * @property stampAvailablePeriod スタンプ有効期限日数
 * @property showCheckinButton チェックインボタン表示有無
 * @property stampCardPrizeList スタンプカード報酬情報
 * @property numberOfCurrentStamps 現在のスタンプ数
 * @property numberOfExpiredStamps 期限切れスタンプ数
 * @property isRepeat 選択可能データ対象フラグ
 * @property numberOfRepeat 選択可能データ対象数(繰り返し回数)
 * @property isRepeatLimit スタンプカード選択上限判定
 * @property stampCardCompleteImageUrl スタンプカード完成画像URL
 * @property stampCardCompleteImageAspectRatio スタンプカード完成画像アスペクト比
 * @property currentLap スタンプカード完成周回数
 * @property stampCardImageList スタンプカード画像情報
 */
data class StampCard(
    val stampCardId: Int,
    val stampCardTitle: String,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val prizeExchangeLimitDateTime: NautilusZonedDateTime?,
    val stampCardText: String,
    val numberOfStamps: Int,
    val headerImageUrl: Uri,
    val headerImageAspectRatio: Double,
    val alias: String?,
    val hasStampAvailablePeriod: Boolean?,
    val stampAvailableType: StampAvailableType?,
    val stampAvailablePeriodType: StampAvailablePeriodType?,
    val stampAvailablePeriod: Int?,
    val showCheckinButton: Boolean,
    val stampCardPrizeList: List<StampPrizeInfo>,
    val numberOfCurrentStamps: Int?,
    val numberOfExpiredStamps: Int?,
    val isRepeat: Boolean,
    val numberOfRepeat: Int?,
    val isRepeatLimit: Boolean,
    val stampCardCompleteImageUrl: Uri?,
    val stampCardCompleteImageAspectRatio: Double?,
    val currentLap: Int?,
    val stampCardImageList: List<StampImage>
)
