package com.seldedex.ma2.stamp_ui.viewmodel

/** チェックイン間隔を満たさずチェックインできなかった */
class NautilusStampCardCheckInIntervalFailedException : Exception("check-in interval is not satisfied")

/** 指定したスタンプカードが取得できなかった (非公開・削除) */
class NautilusStampCardDetailDataEmptyException : Exception("stamp card is not found")
