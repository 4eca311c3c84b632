package com.pelsalin.chain.tac01000.view.prescriptionshop.adapter

import com.seldedex.ma2.shop.Shop

/**
 * A shop row of the prescription shop list, with the list it was found in.
 */
data class ShopWrapper(val shop: Shop, val shopType: ShopType) {

    /** Which list the shop belongs to; it picks the analytics event sent on tap. */
    enum class ShopType {
        /** One of the member's favourite shops. */
        FAVORITE,

        /** A shop found near the current location. */
        NEARBY,
    }
}
