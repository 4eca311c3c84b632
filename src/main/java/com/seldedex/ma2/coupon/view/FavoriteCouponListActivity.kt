/*
 * Shows the favorite coupon list by hosting FavoriteCouponListFragment, unless the module is still
 * uninitialized, in which case the application is asked to restart the activity.
 */
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

class FavoriteCouponListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge display is enabled through the scope from ActivityUtils before
        // super.onCreate runs.
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            this.enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)
        // When uninitialized, no layout is set; if the application does not implement
        // NautilusApplicationInterface, the safe cast gives null and the activity stays empty.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_favorite_coupon_list)
        // A replace transaction swaps out any fragment already in the container for a fresh
        // instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FavoriteCouponListFragment.newInstance())
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The activity finishes first, then returns whatever the superclass reports.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        @JvmStatic
        @Deprecated(
            message = "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                expression = "NautilusCoupon.router.routeFavoriteCouponList(context)",
                imports = ["com.seldedex.ma2.coupon.NautilusCoupon"]
            )
        )
        /**
         * Builds no intent itself; it returns the one from the coupon router.
         */
        fun createIntent(context: Context): Intent {
            return NautilusCoupon.router.routeFavoriteCouponList(context)
        }
    }
}
