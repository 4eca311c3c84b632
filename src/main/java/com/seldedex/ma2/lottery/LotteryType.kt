/*
 * Maps an integer type code to a lottery kind, returning null for any unknown code.
 */
package com.seldedex.ma2.lottery

/** 抽選種別 */
enum class LotteryType(val typeValue: Int) {
    SCRATCH(1), SLOT(2);

    companion object {
        fun fromTypeValue(typeValue: Int): LotteryType? {
            return entries.firstOrNull { typeValue == it.typeValue }
        }
    }
}
