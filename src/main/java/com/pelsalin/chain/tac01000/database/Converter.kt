/*
 * Lets Room store CouponType and CouponUseType columns as their enum constant names and read them
 * back, with null passing through unchanged.
 */
package com.pelsalin.chain.tac01000.database

import androidx.room.TypeConverter
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseType

/**
 * Converterクラス
 * SQLiteにenumを格納するのに必要なメソッド
 */
class Converter {
    @TypeConverter
    fun fromCouponType(couponType: CouponType?): String? {
        return couponType?.name
    }

    @TypeConverter
    fun toCouponType(couponTypeString: String?): CouponType? {
        // valueOf throws IllegalArgumentException for a name with no matching constant, so
        // renaming a constant breaks reading rows stored under the old name.
        return couponTypeString?.let { CouponType.valueOf(it) }
    }

    @TypeConverter
    fun fromCouponUseType(couponUseType: CouponUseType?): String? {
        return couponUseType?.name
    }

    @TypeConverter
    fun toCouponUseType(couponUseTypeString: String?): CouponUseType? {
        return couponUseTypeString?.let { CouponUseType.valueOf(it) }
    }
}
