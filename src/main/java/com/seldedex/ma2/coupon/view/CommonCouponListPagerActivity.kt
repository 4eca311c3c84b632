/*
 * Hosts the coupon list pager screen, and its deprecated companion factories all delegate Intent
 * creation to the coupon router, optionally passing a category bundle from
 * CommonCouponPagerNavParams. On creation the activity sets up edge-to-edge display. If the module
 * is still uninitialized, it asks the application to force a restart and returns without inflating
 * a layout. Otherwise it inflates its layout and places a CommonCouponPagerFragment, built from
 * the launching Intent's extras, into the container.
 */
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * クーポン一覧表示画面を表示する Activity
 */
class CommonCouponListPagerActivity : AppCompatActivity() {
    /**
     * The createIntent overloads differ only in how the category is given (none, a CouponCategory,
     * a numeric ID or a string alias), and each forwards straight to the router.
     */
    companion object {
        /**
         * クーポン一覧(ViewPager)を開くIntentを作成する
         *
         * @param context Context
         *
         * @return クーポン一覧(ViewPager)を開くIntent
         */
        @Deprecated(
            "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                "NautilusCoupon.router.routeCouponListPager(context)",
                "com.seldedex.ma2.coupon.NautilusCoupon"
            )
        )
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return NautilusCoupon.router.routeCouponListPager(context)
        }

        /**
         * クーポン一覧(ViewPager)を開くIntentを作成する
         *
         * @param context Context
         * @param category クーポンカテゴリ
         *
         * @return クーポン一覧(ViewPager)を開くIntent
         */
        @Deprecated(
            "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                "NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(category))",
                "com.seldedex.ma2.coupon.NautilusCoupon", "com.seldedex.ma2.coupon.view.CommonCouponPagerNavParams"
            )
        )
        @JvmStatic
        fun createIntent(context: Context, category: CouponCategory): Intent {
            return NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(category))
        }

        /**
         * クーポン一覧(ViewPager)を開くIntentを作成する
         *
         * @param context Context
         * @param categoryId クーポンカテゴリID
         *
         * @return クーポン一覧(ViewPager)を開くIntent
         */
        @Deprecated(
            "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                "NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(categoryId))",
                "com.seldedex.ma2.coupon.NautilusCoupon", "com.seldedex.ma2.coupon.view.CommonCouponPagerNavParams"
            )
        )
        @JvmStatic
        fun createIntent(context: Context, categoryId: Int): Intent {
            return NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(categoryId))
        }

        /**
         * クーポン一覧(ViewPager)を開くIntentを作成する
         *
         * @param context Context
         * @param categoryAlias クーポンカテゴリエイリアス
         *
         * @return クーポン一覧(ViewPager)を開くIntent
         */
        @Deprecated(
            "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                "NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(categoryAlias))",
                "com.seldedex.ma2.coupon.NautilusCoupon", "com.seldedex.ma2.coupon.view.CommonCouponPagerNavParams"
            )
        )
        @JvmStatic
        fun createIntent(context: Context, categoryAlias: String): Intent {
            return NautilusCoupon.router.routeCouponListPager(context, CommonCouponPagerNavParams.createBundle(categoryAlias))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that the edge-to-edge setup comes ahead of the base
        // activity's creation, with the scope supplied by ActivityUtils.
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        // When the module is uninitialized, the activity skips its layout and fragment entirely.
        // If the application does not implement NautilusApplicationInterface, the as? cast yields
        // null and no restart is requested.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_common_coupon_list)

        // The pager fragment gets whatever extras the launching Intent carries, which may be null
        // when there are none, and replace leaves only this fragment in the container.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, CommonCouponPagerFragment.newInstance(intent.extras))
        }.commit()
    }

    /**
     * Up navigation just finishes this activity rather than opening a parent screen, and it still
     * returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
