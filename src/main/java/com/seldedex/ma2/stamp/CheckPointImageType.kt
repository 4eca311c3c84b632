/*
 * Gives the two checkpoint image states integer codes and lets them pass through Android Parcels.
 * A constant crosses a Parcel by its name: writeToParcel writes the name and Creator reads it back
 * with valueOf.
 */
package com.seldedex.ma2.stamp

import android.os.Parcel
import android.os.Parcelable

/**
 * チェックポイント画像のタイプを表す列挙型
 * 整数値 typeValue をこの列挙型にマッピングして使用する
 */
enum class CheckPointImageType(internal val typeValue: Int) : Parcelable {
    /**
     * チェックイン前に表示される画像
     * typeValue: 1
     */
    BEFORE_CHECKIN(1),

    /**
     * チェックイン後に表示される画像
     * typeValue: 2
     */
    AFTER_CHECKIN(2);

    /**
     * An unknown code falls back to the default, so fromTypeValue(3) returns BEFORE_CHECKIN.
     */
    companion object {
        /**
         * 整数値をCheckPointImageTypeに変換する
         * @param typeValue 変換する整数値
         * @param defaultValue typeValue に該当する値が存在しない場合に返す値
         * @return 整数値に対応するimageType。存在しない場合はdefaultValue
         */
        fun fromTypeValue(typeValue: Int, defaultValue: CheckPointImageType = BEFORE_CHECKIN): CheckPointImageType =
            values().firstOrNull { it.typeValue == typeValue } ?: defaultValue

        @JvmField
        val CREATOR: Parcelable.Creator<CheckPointImageType> = Creator()
    }

    class Creator : Parcelable.Creator<CheckPointImageType> {
        override fun createFromParcel(parcel: Parcel): CheckPointImageType {
            // If the string is null, !! throws; if it names no constant, valueOf throws
            // IllegalArgumentException.
            return CheckPointImageType.valueOf(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<CheckPointImageType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The name is written, not typeValue, so renaming a constant changes what createFromParcel
        // will accept.
        parcel.writeString(name)
    }
}
