package com.seldedex.ma2.coupon.view

import android.view.View

import androidx.core.graphics.Insets

import com.seldedex.ma2.view.ktx.NautilusFragmentEdgeToEdgeScope

/**
 * Sets the view's minimum height to the bottom inset, or to zero when the content is shown
 * inside a bottom tab.
 */
class CouponDetailInsetsListener(
    private val scope: NautilusFragmentEdgeToEdgeScope,
) : (View, Insets) -> Unit {
    override fun invoke(view: View, insets: Insets) {
        // Re-applied on each insets pass: a bottom inset of 48 gives a minimum height of 48, but 0
        // inside a bottom tab.
        scope.apply { view.minimumHeight = if (isBottomTabContent()) 0 else insets.bottom }
    }
}
