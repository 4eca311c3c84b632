/*
 * Base PagingDataAdapter that fills each view_coupon_row from a CouponForView; subclasses override
 * bind to add to it. onBindViewHolder fetches the paged item and passes it to bind. Because rows
 * are recycled, bind resets every view it touches, then sets the image, texts, favourite checkbox
 * and use button. Item and favourite click listeners come through the constructor, while the use
 * and notice listeners are set afterwards and may be absent. Display texts and switches come from
 * CouponItemViewConfig.
 */
package com.seldedex.ma2.coupon.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.DatetimeUtil

/**
 * クーポン一覧の共通 PagingDataAdapter: image, title, text, use end, favourite checkbox, and (when
 * [CouponItemViewConfig.showUseButton]) the use button and the use conditions link.
 */
internal abstract class AbstractCouponListAdapter(
    diffCallback: DiffUtil.ItemCallback<CouponForView>,
    protected val imageLoader: ImageLoader,
    protected val itemViewConfig: CouponItemViewConfig,
    protected val onListItemClickListener: OnListItemClickListener<CouponForView>,
    protected val onFavoriteButtonClickListener: OnFavoriteButtonClickListener<CouponForView>?,
) : PagingDataAdapter<CouponForView, AbstractCouponListAdapter.CouponViewHolder>(diffCallback) {

    /** 表示設定 */
    data class CouponItemViewConfig(
        val useEndDatetimeFormat: String,
        val useButtonText: String,
        val usedButtonText: String,
        val useConditionLinkText: String,
        val showUseButton: Boolean,
        val showCouponUseExpiredText: Boolean,
        val expiredText: String,
    )

    interface OnListItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    interface OnFavoriteButtonClickListener<T> {
        fun onClick(position: Int, item: T, newState: Boolean)
    }

    interface OnNoticeTextClickClickListener {
        fun onClick(v: View, coupon: CouponForView)
    }

    interface OnUseButtonClickListener {
        fun onClick(v: View, coupon: CouponForView)
    }

    /**
     * These are set after construction; while null, taps on the use button or the notice link
     * reach no listener.
     */
    private var onUseButtonClickListener: OnUseButtonClickListener? = null
    private var onNoticeTextClickClickListener: OnNoticeTextClickClickListener? = null

    fun setOnUseButtonClickListener(listener: OnUseButtonClickListener) {
        onUseButtonClickListener = listener
    }

    fun setOnNoticeTextClickClickListener(listener: OnNoticeTextClickClickListener) {
        onNoticeTextClickClickListener = listener
    }

    /**
     * View lookups happen once per inflated row and are reused on each rebind.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.coupon_row_image)
        val title: TextView = view.findViewById<TextView>(R.id.coupon_row_title)
        val text: TextView = view.findViewById<TextView>(R.id.coupon_row_text)
        val endDatetime: TextView = view.findViewById<TextView>(R.id.coupon_row_end_datetime)
        val notice: TextView = view.findViewById<TextView>(R.id.coupon_row_notice)
        val favorite: CheckBox = view.findViewById<CheckBox>(R.id.coupon_row_favorite)
        val use: Button = view.findViewById<Button>(R.id.coupon_row_use)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder =
        CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_coupon_row, parent, false))

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // getItem gives null for a placeholder not yet loaded by paging, and in that case the row
        // is not rebound.
        val coupon = getItem(position) ?: return
        bind(holder, position, coupon)
    }

    /** Fills one row; subclasses add to it. */
    protected open fun bind(holder: CouponViewHolder, position: Int, coupon: CouponForView) {
        // The image is cleared first so a recycled row does not keep the previous coupon's picture
        // while the new request loads or when this coupon has no image URL.
        holder.image.setImageDrawable(null)
        holder.image.visibility = if (coupon.mainImageUrl != null) View.VISIBLE else View.GONE
        coupon.mainImageUrl?.let { url ->
            imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(url).target(holder.image).build())
        }
        holder.title.text = coupon.couponImageText.orEmpty()
        holder.text.text = coupon.couponText.orEmpty()
        holder.text.visibility = View.VISIBLE
        // The use end is converted to epoch milliseconds and formatted with the configured
        // pattern; it is null when the coupon has no use end.
        val useEnd = coupon.coupon.useEndDateTime?.let {
            with(DatetimeUtil) { it.toZonedDateTime().toInstant().toEpochMilli().getDateTimeString(itemViewConfig.useEndDatetimeFormat) }
        }
        // The expired text replaces the date only for an EXPIRED coupon with the config switch on.
        // Otherwise the date is shown, or nothing when the coupon has none.
        holder.endDatetime.text = when {
            coupon.couponViewType == CouponViewType.EXPIRED && itemViewConfig.showCouponUseExpiredText -> itemViewConfig.expiredText
            else -> useEnd.orEmpty()
        }
        // bindingAdapterPosition is read at click time, so it reflects any moves since binding,
        // while the coupon passed is the one captured here.
        holder.itemView.setOnClickListener { onListItemClickListener.onItemClick(holder.bindingAdapterPosition, coupon) }

        val favoriteListener = onFavoriteButtonClickListener
        // The old listener is removed before isChecked is set; otherwise setting the state of a
        // recycled row would fire that listener with the previous coupon.
        holder.favorite.setOnCheckedChangeListener(null)
        // Without a favourite listener the checkbox is hidden, and a null flagFavorite counts as
        // unchecked.
        holder.favorite.visibility = if (favoriteListener != null) View.VISIBLE else View.GONE
        holder.favorite.isChecked = coupon.flagFavorite == true
        favoriteListener?.let { listener ->
            holder.favorite.setOnCheckedChangeListener { _, isChecked ->
                listener.onClick(holder.bindingAdapterPosition, coupon, isChecked)
            }
        }

        holder.use.visibility = if (itemViewConfig.showUseButton) View.VISIBLE else View.GONE
        // A USED coupon gets the used text, but whether the button can be pressed comes from
        // isUsable alone, not from the view type.
        holder.use.text = if (coupon.couponViewType == CouponViewType.USED) itemViewConfig.usedButtonText else itemViewConfig.useButtonText
        holder.use.isEnabled = coupon.isUsable
        holder.use.setOnClickListener { v ->
            // Disabled until the use request or the dialog's cancel re-enables it.
            v.isEnabled = false
            onUseButtonClickListener?.onClick(v, coupon)
        }
        // The link shows the configured link text, not the notice itself, and appears only when
        // the use button is shown and the coupon has notice text.
        holder.notice.visibility = if (itemViewConfig.showUseButton && !coupon.noticeText.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.notice.text = itemViewConfig.useConditionLinkText
        holder.notice.setOnClickListener { v -> onNoticeTextClickClickListener?.onClick(v, coupon) }
    }
}
