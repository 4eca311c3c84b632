/*
 * Turns an optional shop distance into display text by comparing it with a configured threshold
 * and formatting it with either the near or the far set of unit, separators and fraction length.
 * The class is itself a function from an optional distance to optional text, so it can be passed
 * wherever such a function is expected.
 */
package com.seldedex.ma2.shop.view

import com.seldedex.ma2.shop.config.NautilusShopConfig

internal class NautilusShopSearchWideMapResultAdapterDistanceFormatter(
    private val config: NautilusShopConfig
) : (Double?) -> String? {
    /**
     * A null distance gives null and nothing is formatted.
     */
    override fun invoke(shopDistance: Double?) = shopDistance?.let {
        // Only values strictly below the threshold use the near settings, so a distance equal to
        // the threshold is formatted with the far settings.
        if (it < config.searchWidemapListResultDistanceTextFormatThreshold)
            NautilusShopTextUtil.formatDistance(
                it,
                config.searchWidemapListResultDistanceTextFormatNearUnit,
                config.searchWidemapListResultDistanceTextFormatNearGroupSeparator[0],
                config.searchWidemapListResultDistanceTextFormatNearDecimalSeparator[0],
                config.searchWidemapListResultDistanceTextFormatNearFractionalLength
            )
        else
            NautilusShopTextUtil.formatDistance(
                it,
                config.searchWidemapListResultDistanceTextFormatFarUnit,
                config.searchWidemapListResultDistanceTextFormatFarGroupSeparator[0],
                config.searchWidemapListResultDistanceTextFormatFarDecimalSeparator[0],
                config.searchWidemapListResultDistanceTextFormatFarFractionalLength
            )
    }
}
