/*
 * Maps integer campaign type codes to enum constants.
 */
package com.seldedex.ma2.campaign

enum class NautilusCampaignType(internal val typeValue: Int) {
    COMMON(1),
    PRIVATE(2),
    FAVORITE_SHOP(3);

    companion object {
        fun fromTypeValue(value: Int): NautilusCampaignType? {
            for (t in NautilusCampaignType.values()) {
                if (t.typeValue == value) {
                    return t
                }
            }
            // Reached when no constant matches, e.g. 0, so callers receive null.
            return null
        }
    }
}
