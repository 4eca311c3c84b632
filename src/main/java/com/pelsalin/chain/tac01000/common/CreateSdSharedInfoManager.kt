/*
 * Wraps two SharedPreferences files, an auto-backup one and a not-backup one, behind typed getters
 * and setters. Every call reopens the file by name through the context. Writes use apply, so the
 * new value is visible in memory at once and reaches disk later. On top of these, helpers store
 * timestamps as formatted strings and parse them back, keep a location-permission prompt counter
 * and flag, extract a coupon ID from a parameter string, and save a few flags. Missing keys read
 * back as false, "" or 0.
 */
package com.pelsalin.chain.tac01000.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SharePrefferenceを管理するクラス
 */
class CreateSdSharedInfoManager (val context: Context){

    /**
     * Backupを自動でとるDATAに文字列をセットする
     * @param key キー
     * @param value セットする値
     */
    fun setBackupString(key: String, value: String) {
        // The backup and not-backup methods differ only in this file name, so a key written
        // through one family cannot be read through the other.
        val pref = context.getSharedPreferences(BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Backupを自動でとるDATAにboolean値をセットする
     * @param key キー
     * @param value セットする値
     */
    fun setBackupBoolean(key: String, value: Boolean) {
        val pref = context.getSharedPreferences(BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Backupを自動でとるDATAからboolean値を取得する
     * @param key キー
     */
    fun getBackupBoolean(key: String): Boolean {
        val pref = context.getSharedPreferences(BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        // A missing key returns false, so "never set" and "set to false" cannot be told apart.
        return pref.getBoolean(key, false)
    }

    /**
     * Backupを自動でとるDATAから文字列を取得する
     * @param key キー
     */
    fun getBackupString(key: String): String? {
        val pref = context.getSharedPreferences(BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        // A missing key returns "" rather than null.
        return pref.getString(key, "")
    }

    /**
     * Backupを自動でとるDATAから文字列を削除する
     * @param key キー
     */
    fun deleteBackupString(key: String) {
        val pref = context.getSharedPreferences(BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * PreferenceにBitmapデータをNotBackupData用のPreferenceにセットする
     * @param key キー
     * @param value セットする値
     */
    fun setBitmap(key: String, value: Bitmap?) {
        // A null bitmap skips compression, which leaves an empty byte array that encodes to an
        // empty string and is still stored. The quality argument has no effect for PNG, which is
        // lossless.
        val byteArrayOutputStream = ByteArrayOutputStream()
        value?.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks; getBitmap decodes with the same flag, so the two
        // must stay paired.
        val encode = Base64.encodeToString(byteArray, Base64.DEFAULT)

        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, encode)
        editor.apply()
    }

    /**
     * PreferenceからBitmapデータを取得する。
     * 取得できたら、Bitmapとして返す。
     * @param key キー
     * @return SharedPreferenceのKeyに一致する値のBitampです。取得できない場合はnullを返します。
     */
    fun getBitmap(key: String): Bitmap? {
        // Only the not-backup file is used for images.
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val encode: String? = pref.getString(key, "")
        // Because the default is "", a missing key still enters this branch. Decoding it yields an
        // empty array, and BitmapFactory returns null for data it cannot decode, so callers still
        // get null.
        if (encode != null) {
            val decode = Base64.decode(encode, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(decode, 0, decode.size)
        }
        return null
    }

    /**
     * PreferenceにNotBackupの保存用にbooleanをセットする
     * @param key キー
     * @param value セットする値
     */
    fun setBoolean(key: String, value: Boolean) {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * PreferenceからNotBackupの保存用にboolean値を取得する
     * @param key キー
     */
    fun getBoolean(key: String): Boolean {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        return pref.getBoolean(key, false)
    }

    /**
     * PreferenceにNotBackupの保存用にstringをセットする
     * @param key キー
     * @param value セットする値
     */
    fun setString(key: String, value: String) {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * PreferenceからNotBackupの保存用にstringを取得する
     * @param key キー
     */
    fun getString(key: String): String? {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        return pref.getString(key, "")
    }

    /**
     * PreferenceにNotBackupの保存用にintをセットする
     * @param key キー
     * @param value セットする値
     */
    fun setInt(key: String, value: Int) {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * PreferenceからNotBackupの保存用にintを取得する
     * @param key キー
     */
    fun getInt(key: String): Int {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        // A missing key reads as 0, which the coupon helpers below treat as "no coupon".
        return pref.getInt(key, 0)
    }

    /**
     * This removes the key from the not-backup file only; backup entries need deleteBackupString.
     */
    fun deleteData(key: String) {
        val pref = context.getSharedPreferences(NOT_BACKUP_DATA_FILE, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.remove(key)
        editor.apply()
    }

    fun setLastDateShowContent(date: Date) {
        // The Z pattern writes the offset without a colon, for example +0900, in the device's
        // default time zone. A new formatter is built on each call.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).format(date)
        setString(PREF_KEY_LAST_DATE_SHOW_CONTENT, format)
    }

    /**
     * Returns null when the value was never stored or was stored as empty; otherwise the raw
     * string is handed to the NautilusZonedDateTime constructor.
     */
    fun getLastDateShowContent(): NautilusZonedDateTime? {
        val date = getString(PREF_KEY_LAST_DATE_SHOW_CONTENT)
        if (!date.isNullOrEmpty()) {
            return NautilusZonedDateTime(date)
        }
        return null
    }

    fun setLastDateShowCoupon(date: Date) {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).format(date)
        setString(PREF_KEY_LAST_DATE_SHOW_COUPON, format)
    }

    fun getLastDateShowCoupon(): NautilusZonedDateTime? {
        val date = getString(PREF_KEY_LAST_DATE_SHOW_COUPON)
        if (!date.isNullOrEmpty()) {
            return NautilusZonedDateTime(date)
        }
        return null
    }

    fun setLastDateShowNotification(date: Date) {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).format(date)
        setString(PREF_KEY_LAST_DATE_SHOW_NOTIFICATION, format)
    }

    /**
     * Unlike the content and coupon getters, this one never returns null. A missing value falls
     * back to the epoch instant, and the result is always built from a string.
     */
    fun getLastDateShowNotification(): NautilusZonedDateTime {
        var date = getString(PREF_KEY_LAST_DATE_SHOW_NOTIFICATION)

        // Date(0) is formatted in the local zone with the same pattern the setter uses, so the
        // reformatting step below treats the fallback like a stored value.
        if (date.isNullOrEmpty()) {
            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
                .format(Date(0))
        }

        // DatetimeUtil's changeFormat rewrites the string from the Z pattern to
        // PATTERN_ISO_8601_FOR_NOTIFICATION, which turns +0900 into +09:00. Any failure is
        // swallowed, and the unconverted string is passed on unchanged.
        try {
            date = with(DatetimeUtil) {
                date!!.changeFormat("yyyy-MM-dd'T'HH:mm:ssZ", PATTERN_ISO_8601_FOR_NOTIFICATION)
            }
        } catch (throwable: Throwable) {
        }

        return NautilusZonedDateTime(date!!)
    }

    /**
     * 位置情報取得のPermission要求をスキップするためにSharedPreferenceへフラグを保存します。
     */
    fun alreadyRequestLocationPermission() {
        // This flag lives in the backup file, so it is read through getBackupBoolean.
        setBackupBoolean(PREF_KEY_ALREADY_REQUEST_LOCATION_PERMISSION, true)
    }

    /**
     * 位置情報取得のPermission要求をスキップできるかどうか
     *
     * @return true：スキップ可能、false：不可能
     */
    fun hasAlreadyRequestLocationPermission(): Boolean {
        return getBackupBoolean(PREF_KEY_ALREADY_REQUEST_LOCATION_PERMISSION)
    }

    /**
     * Returns true when the stored prompt count equals minValue, or when the count is above 3 and
     * the backup flag is unset. For example, on a fresh install the count is 0, so a minValue of 0
     * returns true. The flag is read through a new instance on the same context, which opens the
     * same file.
     */
    fun isFirstTimeRequestLocation(minValue: Int): Boolean {
        // 通算表示回数を取得
        val allCount = getInt(PREF_KEY_REQUEST_LOCATION_PERMISSION_NOTIFICATION)

        return minValue == allCount || (3 < allCount && !CreateSdSharedInfoManager(context).hasAlreadyRequestLocationPermission())
    }

    fun setIsFirstTimeRequestLocation() {
        // 通算表示回数を取得
        val allCount = getInt(PREF_KEY_REQUEST_LOCATION_PERMISSION_NOTIFICATION)

        // ダイアログ通算表示済みにする
        setBoolean(PREF_KEY_ALREADY_REQUEST_LOCATION_PERMISSION, true)

        // 通算表示回数更新
        val updateCount = if (allCount < 3) allCount + 1 else allCount
        setInt(PREF_KEY_REQUEST_LOCATION_PERMISSION_NOTIFICATION, updateCount)
    }

    fun setCouponId(transParam: String) {
        // The coupon ID is the second colon-separated field: "x:42" stores 42. "x" has no second
        // field, so nothing is written. "x:4a" throws NumberFormatException, which is swallowed,
        // so the previously stored ID remains.
        val couponId = transParam.split(":").getOrNull(1)
        if (!couponId.isNullOrBlank()) {
            try {
                setInt(PREF_KEY_COUPON_ID, couponId.toInt())
            } catch (e: NumberFormatException) {
            }
        }
    }

    fun getCouponId(): Int {
        return getInt(PREF_KEY_COUPON_ID)
    }

    fun clearCouponId() {
        // Writes 0 instead of removing the key, which matches the default for a missing key, so
        // getCouponId returns 0 both after clearing and when nothing was ever set.
        setInt(PREF_KEY_COUPON_ID, 0)
    }

    /**
     * 管理コード付きでプッシュ対象を登録済みであるフラグを保存する
     */
    fun alreadyRegisteredPushTargetWithManageCode() {
        // This flag is kept in the not-backup file.
        setBoolean(PREF_KEY_ALREADY_REGISTERED_PUSH_TARGET_WITH_MANAGE_CODE, true)
    }

    /**
     * 管理コード付きでプッシュ対象を登録済みであるフラグを保存済かどうか
     *
     * @return true:登録済み false:未登録
     */
    fun hasAlreadyRegisteredPushTargetWithManageCode(): Boolean {
        return getBoolean(PREF_KEY_ALREADY_REGISTERED_PUSH_TARGET_WITH_MANAGE_CODE)
    }

    /**
     * This flag is kept in the not-backup file and reads false until it is first set.
     */
    fun setReloadBalanceByPointExchange(value: Boolean) {
        setBoolean(PREF_KEY_IS_RELOAD_BALANCE_BY_POINT_EXCHANGE, value)
    }

    fun isReloadBalanceByPointExchange(): Boolean {
        return getBoolean(PREF_KEY_IS_RELOAD_BALANCE_BY_POINT_EXCHANGE)
    }

    companion object {

        /**
         * These strings are the on-disk file and key names, so renaming one makes values already
         * stored under the old name unreachable.
         */
        const val NOT_BACKUP_DATA_FILE = "NotBackupData"
        const val BACKUP_DATA_FILE = "AutoBackupData"

        const val PREF_KEY_MEMBER_ID = "pref_key_member_id"
        const val PREF_KEY_PIN_CODE = "pref_key_pin_code"
        const val PREF_KEY_BARCODE = "pref_key_barcode"
        const val PREF_KEY_BANNER_URL = "pref_key_banner_url"
        const val PREF_KEY_BALANCE_TOTAL = "pref_key_balance_total"
        const val PREF_KEY_DEVICE_CHECK = "pref_key_device_check"
        const val PREF_KEY_TOTAL_POINT = "pref_key_total_point"
        const val PREF_KEY_IS_SUCCESS_REAUTHORIZATION = "key_is_success_reauthorization"
        const val PREF_KEY_COUPON_ID = "key_coupon_id"
        const val PREF_KEY_ACCESS_TOKEN = "key_access_token"
        const val PREF_KEY_REFRESH_TOKEN = "key_refresh_token"
        const val PREF_KEY_HEALTHCARE_PAGE_URL = "key_healthcare_page_url"
        const val PREF_KEY_LAST_DATE_SHOW_CONTENT = "key_last_date_show_content"
        const val PREF_KEY_LAST_DATE_SHOW_COUPON = "key_last_date_show_coupon"
        const val PREF_KEY_LAST_DATE_SHOW_NOTIFICATION = "key_last_date_show_notification"
        const val PREF_KEY_CARD_LESS_REGISTRATION_DATETIME = "pref_key_card_less_registration_datetime"
        const val PREF_KEY_POINT_GET_DATETIME = "pref_key_point_get_datetime"
        const val PREF_KEY_REWARD_ISSUANCE_FAILURE = "pref_key_reward_issuance"
        // 参照番号
        const val PREF_KEY_REFERENCE_NUMBER = "key_reference_number"

        /** 管理コード付きでプッシュ対象を登録済みであるフラグの SharedPreference Key */
        const val PREF_KEY_ALREADY_REGISTERED_PUSH_TARGET_WITH_MANAGE_CODE = "key_already_registered_push_target_with_manage_code"

        //Point BackupKey
        const val PREF_BACKUP_KEY_MEMBER_ID = "pref_backup_key_member_id"


        const val PREF_KEY_ALREADY_REQUEST_LOCATION_PERMISSION = "key_already_request_location_permission"
        const val PREF_KEY_REQUEST_LOCATION_PERMISSION_NOTIFICATION = "key_already_request_location_permission_notification"

        const val PREF_KEY_COUNT_SHOWING_DIALOG_ENABLE_GPS_SETTING = "key_count_showing_dialog_enable_gps_setting"

        const val PREF_KEY_IS_RELOAD_BALANCE_BY_POINT_EXCHANGE = "key_is_reload_balance_by_point_exchange"

        /**
         * XXX writes the offset with a colon (+09:00), unlike the Z pattern used when saving
         * (+0900).
         */
        const val PATTERN_ISO_8601_FOR_NOTIFICATION = "yyyy-MM-dd'T'HH:mm:ssXXX"


    }
}
