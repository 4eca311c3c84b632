package com.seldedex.ma2.content.view

import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import coil.ImageLoader
import com.seldedex.ma2.content.config.NautilusContentConfig

/**
 * コンテンツ一覧の共通 PagingDataAdapter. Subclasses create the row holders; the image loader,
 * config and listeners are shared with them.
 */
internal abstract class AbstractContentListAdapter(
    diffCallback: DiffUtil.ItemCallback<ContentForView>,
    protected val imageLoader: ImageLoader,
    protected val config: NautilusContentConfig,
    protected val onListItemClickListener: OnListItemClickListener<ContentForView>,
    protected val onFavoriteButtonClickListener: OnFavoriteButtonClickListener<ContentForView>,
) : PagingDataAdapter<ContentForView, ContentListViewHolder>(diffCallback) {

    /** Tap on a row. */
    interface OnListItemClickListener<T> {
        fun onItemClick(v: View, item: T)
    }

    /** Tap on a row's favourite button; [buttonStateToApply] true adds, false removes. */
    interface OnFavoriteButtonClickListener<T> {
        fun onClick(v: View, item: T, buttonStateToApply: Boolean)
    }
}
