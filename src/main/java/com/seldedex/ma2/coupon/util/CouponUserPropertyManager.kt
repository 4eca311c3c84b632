/*
 * Keeps one in-memory list of favorite coupons and reports it to analytics as two user properties,
 * one of IDs and one of titles. Both public methods change the list, then push the whole list,
 * then return the object so calls can be chained.
 */
package com.seldedex.ma2.coupon.util

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.tools.logging.Plank

object CouponUserPropertyManager {

    /**
     * Shared by both public methods. Both properties are mapped from this list in its order, so
     * the ID and title lists stay index-aligned.
     */
    private val favoriteCouponList: MutableList<CouponForView> = mutableListOf()

    fun setFavoriteCouponUserProperty(couponList: List<CouponForView>): CouponUserPropertyManager {
        // Merges into the current list rather than replacing it. For example, a list [A] given
        // input [A(flagFavorite=false), B(flagFavorite=true)] ends as [B].
        couponList.forEach { setFavoriteCouponList(it) }
        sendUserProperty()
        return this
    }

    fun replaceFavoriteCouponUserProperty(couponList: List<CouponForView>): CouponUserPropertyManager {
        favoriteCouponList.clear()
        // Takes every coupon as given, without checking flagFavorite or duplicate IDs.
        favoriteCouponList.addAll(couponList)
        sendUserProperty()
        return this
    }

    private fun sendUserProperty() {
        try {
            NautilusAnalytics.setUserProperty("お気に入りクーポンID",
                favoriteCouponList.map { it.couponId })
            NautilusAnalytics.setUserProperty("お気に入りクーポンタイトル",
                favoriteCouponList.map { it.couponImageText ?: "-" })
            NautilusAnalytics.sendUserProperty()
        } catch (e: Exception) {
            Plank.de("sendUserProperty failed:$e")
        }
    }

    private fun setFavoriteCouponList(coupon: CouponForView) {
        val found = favoriteCouponList.find { it.couponId == coupon.couponId }
        when {
            // A null flagFavorite matches neither branch, so such a coupon leaves the list
            // unchanged.
            coupon.flagFavorite == true && found == null -> favoriteCouponList.add(coupon)
            coupon.flagFavorite == false && found != null -> favoriteCouponList.remove(found)
            else -> { /* do nothing */
            }
        }
    }
}
