package com.seldedex.ma2.coupon.view

import com.seldedex.ma2.coupon.config.DetailStyle
import com.seldedex.ma2.coupon.config.NautilusCouponConfig

/**
 * The item settings the coupon lists share, from [config].
 */
internal fun itemViewConfigOf(config: NautilusCouponConfig) = AbstractCouponListAdapter.CouponItemViewConfig(
    useEndDatetimeFormat = config.listCellUseEndDatetimeFormat,
    useButtonText = config.useButtonText,
    usedButtonText = config.usedButtonText,
    useConditionLinkText = config.useConditionDialogTitle,
    showUseButton = config.listDetailStyle == DetailStyle.NONE,
    showCouponUseExpiredText = config.listShowCouponUseExpiredText,
    expiredText = config.detailExpiredText,
)
