/*
 * Two-column coupon grid that reuses the shared cell binding and leaves out the coupon text.
 */
package com.seldedex.ma2.coupon.view

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader

/**
 * 2列のクーポン一覧: the text is left out to fit the narrow cell.
 */
internal class CouponGridListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    imageLoader: ImageLoader,
    itemViewConfig: CouponItemViewConfig,
    onListItemClickListener: OnListItemClickListener<CouponForView>,
    onFavoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?,
) : AbstractCouponListAdapter(diffCallback, imageLoader, itemViewConfig, onListItemClickListener, onFavoriteButtonClickListener) {
    override fun bind(holder: CouponViewHolder, position: Int, coupon: CouponForView) {
        super.bind(holder, position, coupon)
        // The text is hidden after super.bind on every bind, so a recycled cell never shows text
        // that the base binding set.
        holder.text.visibility = View.GONE
    }
}
