/*
 * Lets DiffUtil match coupons by id, category ids, state and favorite flag, then compare their
 * contents with equals.
 */
package com.seldedex.ma2.coupon.view

import androidx.recyclerview.widget.DiffUtil

object CouponForViewComparator : DiffUtil.ItemCallback<CouponForView>() {
    override fun areItemsTheSame(oldItem: CouponForView, newItem: CouponForView): Boolean {
        val oldCatIds = oldItem.categoryIds
        val newCatIds = newItem.categoryIds
        // Null and empty lists match each other; otherwise equal sizes plus containsAll ignore
        // order, so [1, 2] matches [2, 1].
        val isSameCatIds = when {
            oldCatIds.isNullOrEmpty() -> newCatIds.isNullOrEmpty()
            newCatIds.isNullOrEmpty() -> false
            oldCatIds.size != newCatIds.size -> false
            else -> oldCatIds.containsAll(newCatIds)
        }
        return oldItem.couponId == newItem.couponId &&
                isSameCatIds &&
                oldItem.couponState == newItem.couponState &&
                oldItem.flagFavorite == newItem.flagFavorite
    }

    /**
     * DiffUtil asks this only for pairs already judged to be the same item.
     */
    override fun areContentsTheSame(oldItem: CouponForView, newItem: CouponForView): Boolean =
        oldItem == newItem
}
