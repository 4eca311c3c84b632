/*
 * Room row for one selected coupon; isUsing and alreadyUsed work out its usage state from useDate,
 * isCancelUsing and the current clock.
 */
package com.pelsalin.chain.tac01000.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "selected_coupons")
data class SelectedCouponEntity(

    @PrimaryKey @ColumnInfo(name = "coupon_id") val couponId: Int,

    @ColumnInfo(name = "is_selected") val isSelected: Boolean = false,

    @ColumnInfo(name = "use_date") val useDate: String?,

    @ColumnInfo(name = "search_word") val searchWord: String?,

    @ColumnInfo(name = "is_cancel_using") val isCancelUsing: Boolean = false
) {
    fun isUsing(): Boolean {

        if (isCancelUsing || useDate == null || useDate.isEmpty()) {
            return false
        }

        val date = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            Locale.JAPAN
        ).parse(useDate)

        // 使用日時から30分以内なら使用中とみなす
        if (date != null) {
            val diff = Date().time - date.time
            // 30 * 60 * 1000 is 1,800,000 ms, so a useDate 10 minutes old gives diff 600,000 and
            // is in use; a useDate in the future gives a negative diff and also counts as in use.
            if (diff < 30 * 60 * 1000) {
                return true
            }
        }
        return false
    }

    fun alreadyUsed(): Boolean {

        if (useDate == null) {
            return false
        }

        // Any non-null useDate that is not in use counts as used, including an empty one and a
        // cancelled use.
        return !isUsing()
    }

}
