package com.seldedex.ma2.coupon.view

import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCoupon.NautilusCouponUseValidObserver

/**
 * クーポン一覧で詳細を行内に表示する (DetailStyle.NONE): use button and conditions in the row,
 * each shown coupon reported for the view log, used coupons watched until their use expires.
 */
internal class CouponDetailListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    imageLoader: ImageLoader,
    itemViewConfig: CouponItemViewConfig,
    onListItemClickListener: OnListItemClickListener<CouponForView>,
    onFavoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?,
    private val useValidObserver: NautilusCouponUseValidObserver,
    private val viewLogListener: ViewLogListener,
) : AbstractCouponListAdapter(
    diffCallback, imageLoader, itemViewConfig.copy(showUseButton = true), onListItemClickListener, onFavoriteButtonClickListener
) {
    /** Told of every coupon bound to a row. */
    interface ViewLogListener {
        fun onCouponShown(position: Int, couponId: Int)
    }

    override fun bind(holder: CouponViewHolder, position: Int, coupon: CouponForView) {
        super.bind(holder, position, coupon)
        viewLogListener.onCouponShown(position, coupon.couponId)
        if (coupon.couponViewType == CouponViewType.USED) {
            NautilusCoupon.observeUseValid(coupon.coupon, useValidObserver)
        }
    }
}
