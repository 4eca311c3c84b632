/*
 * Turns an optional boolean into a cache-use setting with an integer code.
 */
package com.seldedex.ma2.campaign.api

enum class CampaignUseCache (val typeValue: Int) {
    NOT_USE(0),
    USE(1);

    companion object {
        /**
         * true gives USE (1), false gives NOT_USE (0), and null stays null.
         */
        fun parse(value: Boolean?): CampaignUseCache? {
            return if (value != null) {
                if (value == true) USE else NOT_USE
            } else null
        }
    }
}
