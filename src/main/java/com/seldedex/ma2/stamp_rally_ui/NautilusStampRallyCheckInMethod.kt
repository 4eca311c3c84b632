/*
 * Turns a configuration string into a check-in method, falling back to a default that is
 * QR_CODE_PLUS_GPS unless another is given.
 */
package com.seldedex.ma2.stamp_rally_ui

import java.util.Locale

/**
 * チェックイン方法
 */
enum class NautilusStampRallyCheckInMethod {
    /**
     * QRコードのみをクライアントでチェック
     */
    QR_CODE,

    /**
     * QRコードとGPS位置情報をクライアントでチェック
     */
    QR_CODE_PLUS_GPS;

    companion object {
        @JvmOverloads
        fun fromConfigValue(value: String,
                            defaultValue: NautilusStampRallyCheckInMethod = QR_CODE_PLUS_GPS): NautilusStampRallyCheckInMethod {
            // Compares against the lowercased name, so "qr_code" gives QR_CODE but "QR_CODE" gets
            // the default.
            return values().firstOrNull {
                it.name.lowercase(Locale.ROOT) == value
            } ?: defaultValue
        }
    }
}
