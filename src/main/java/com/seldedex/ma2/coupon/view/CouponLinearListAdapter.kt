package com.seldedex.ma2.coupon.view

import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader

/**
 * 1列のクーポン一覧 (detail opens on tap).
 */
internal class CouponLinearListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    imageLoader: ImageLoader,
    itemViewConfig: CouponItemViewConfig,
    onListItemClickListener: OnListItemClickListener<CouponForView>,
    onFavoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?,
) : AbstractCouponListAdapter(diffCallback, imageLoader, itemViewConfig, onListItemClickListener, onFavoriteButtonClickListener)
