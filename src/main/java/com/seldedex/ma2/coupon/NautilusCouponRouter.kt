/*
 * Builds the Intents that open the coupon screens. Each screen's activity class comes from a table
 * that starts with the SDK's own activities and that [register] can overwrite. Callers launch the
 * returned Intent themselves.
 */
package com.seldedex.ma2.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.FavoriteCouponListActivity

/**
 * クーポン画面への遷移. Each screen's activity class can be replaced with [register].
 */
class NautilusCouponRouter internal constructor() {

    /** 差し替え可能な画面 */
    enum class ScreenType { COUPON_LIST_PAGER, FAVORITE_COUPON_LIST, COUPON_DETAIL }

    /**
     * Holds an entry for every ScreenType from construction, and register only replaces entries,
     * so getValue in the route methods cannot miss.
     */
    private val routingTable: MutableMap<ScreenType, Class<*>> = mutableMapOf(
        ScreenType.COUPON_LIST_PAGER to CommonCouponListPagerActivity::class.java,
        ScreenType.FAVORITE_COUPON_LIST to FavoriteCouponListActivity::class.java,
        ScreenType.COUPON_DETAIL to CouponDetailActivity::class.java,
    )

    /** Replaces the activity that shows [screenType]. */
    fun register(screenType: ScreenType, activityClass: Class<*>) {
        // A later registration for the same screen replaces the earlier one; Intents already built
        // keep the class they were given.
        routingTable[screenType] = activityClass
    }

    /** クーポン一覧(カテゴリタブ)画面; [params] from CommonCouponPagerNavParams.createBundle. */
    @JvmOverloads
    fun routeCouponListPager(context: Context, params: Bundle? = null): Intent =
        Intent(context, routingTable.getValue(ScreenType.COUPON_LIST_PAGER)).apply {
            // With no params the Intent carries no extras.
            params?.let { putExtras(it) }
        }

    /** お気に入りクーポン一覧画面 */
    fun routeFavoriteCouponList(context: Context): Intent =
        Intent(context, routingTable.getValue(ScreenType.FAVORITE_COUPON_LIST))

    /** クーポン詳細画面; [params] from CouponDetailNavParams.createBundle. */
    fun routeCouponDetail(activity: Activity, params: Bundle): Intent =
        Intent(activity, routingTable.getValue(ScreenType.COUPON_DETAIL)).apply {
            putExtras(params)
        }
}
