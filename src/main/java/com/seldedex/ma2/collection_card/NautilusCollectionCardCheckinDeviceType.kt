/*
 * Lists the device-link kinds for collection-card check-in, each with an integer code. It also
 * gives a lookup from that code back to the constant.
 */
package com.seldedex.ma2.collection_card

/**
 *
 *  ### コレクションカードチェックイン時の端末紐付け種別
 *  ミニアプリSDKのチェックイン時のデバイス紐付種別コード
 *
 * */
enum class NautilusCollectionCardCheckinDeviceType(internal val typeValue: Int) {

    /**
     * ###QRコード
     */
    QR_CODE(1),

    /**
     * ###ビーコン
     */
    BEACON(2);

    companion object {
        /**
         * Scans values() in order. For example, 2 gives BEACON, and any code other than 1 or 2
         * gives null.
         */
        fun fromTypeValue(typeValue: Int): NautilusCollectionCardCheckinDeviceType? {
            values().forEach {  type ->
                if (type.typeValue == typeValue) {
                    return type
                }
            }
            return null
        }
    }
}
