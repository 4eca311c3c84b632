/*
 * Maps a string setting value to one of three bottom sheet starting states, each paired with the
 * BottomSheetBehavior state constant to apply to the sheet.
 */
package com.seldedex.ma2.shop.config

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * ボトムシートの初期状態
 */
enum class ShopSearchListInitialState(
    val configValue:String,
    val bottomSheetBehaviorState: Int
) {
    COLLAPSED("collapsed", BottomSheetBehavior.STATE_COLLAPSED),
    HALF_EXPANDED("half_expanded",BottomSheetBehavior.STATE_HALF_EXPANDED),
    EXPANDED("expanded", BottomSheetBehavior.STATE_EXPANDED);

    companion object {
        /**
         * The match is exact and case-sensitive, so null or any unlisted string yields null rather
         * than a default state.
         */
        fun fromConfigValue(configValue: String?): ShopSearchListInitialState? =
            ShopSearchListInitialState.values().find { it.configValue == configValue }
    }
}
