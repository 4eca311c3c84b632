/*
 * Lists the collection-card check-in target kinds (spot, device, place), each with an integer
 * code. It also gives a lookup from that code back to the constant.
 */
package com.seldedex.ma2.collection_card

/**
 * ###コレクションカードチェックイン種別
 */
enum class NautilusCollectionCardCheckinTargetType(internal val typeValue: Int) {

    /**
     * ###スポットコード
     * スポットコードが指定されたことを示す。
     */
    SPOT(1),

    /**
     * ###チェックイン用デバイスコード
     * デバイスコードが指定されたことを示す。
     */
    DEVICE(2),

    /**
     * ###プレイスコード
     * プレイスコードが指定されたことを示す。
     */
    PLACE(3);

    companion object {
        /**
         * Scans values() in declaration order. For example, 3 returns PLACE, while 0 or 4 return
         * null instead of throwing.
         */
        fun fromTypeValue(typeValue: Int): NautilusCollectionCardCheckinTargetType? {
            values().forEach {  type ->
                if (type.typeValue == typeValue) {
                    return type
                }
            }
            return null
        }
    }
}
