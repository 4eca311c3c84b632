package com.seldedex.ma2.coupon.view

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Opens the coupon detail screen for a result and hands the result to [onCouponDetailResult].
 *
 * @param registry アプリのコンテキストから取得した、[ActivityResultRegistry]を指定する。
 */
abstract class CouponListFragmentLifecycleObserver(
    private val registry: ActivityResultRegistry,
) : DefaultLifecycleObserver {
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        startForResult = registry.register(
            "couponDetail",
            owner,
            CouponDetailFragment.CouponDetailResultContract()
        ) { result ->
            result?.also { onCouponDetailResult(it.couponId, it.categoryIdList) }
        }
    }

    /** Not called when the detail screen returns no result. */
    protected abstract fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>)

    fun startCouponDetailActivity(couponDetailActivityIntent: Intent) {
        startForResult.launch(couponDetailActivityIntent)
    }
}
