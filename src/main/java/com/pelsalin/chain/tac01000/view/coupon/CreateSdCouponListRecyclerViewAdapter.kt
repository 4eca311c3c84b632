/*
 * Shows a list of coupon wrappers as rows and forwards row button taps to a listener. Each bind
 * loads the first coupon image with Glide, then sets which status buttons, overlay and texts are
 * visible from the wrapper's used, cancel-using, using and selected flags. Callers change the rows
 * through appendData, summitData, updateItemSelected and updateItemCancelUsing, which edit the
 * backing list and then notify the RecyclerView. updateItemFromSource copies state from a stored
 * SelectedCouponEntity but leaves notifying to its caller.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponUseType
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity

/**
 * The given context is used for Glide loads and string lookups, so it has to stay valid while rows
 * are bound.
 */
class CreateSdCouponListRecyclerViewAdapter(private val listener: ClickCouponButtonListener, private var context: Context) : RecyclerView.Adapter<CreateSdCouponListRecyclerViewAdapter.ViewHolder>() {

    /**
     * The adapter owns this list. Every change goes through the methods below so that
     * notifications match what changed.
     */
    private val mCouponList: MutableList<CreateSdCoupon> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CreateSdCouponListRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.rowdata_create_sd_coupon, viewGroup, false)
        return CreateSdCouponListRecyclerViewAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CreateSdCouponListRecyclerViewAdapter.ViewHolder, position: Int) {
        val coupon = mCouponList[position]

        // Only the first image in the list is shown.
        val couponImages = coupon.coupon.couponImages
        // A recycled holder may still have a pending load from an earlier row. Clearing it first
        // stops that image from landing in this row.
        Glide.with(context).clear(viewHolder.couponImage)
        if (couponImages != null && couponImages.isNotEmpty()) {
            Glide.with(context)
                    .load(couponImages[0].imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.couponImage)
        } else {
            // A null or empty image list shows plain white.
            viewHolder.couponImage.setImageResource(android.R.color.white)
        }

        // The visibility blocks below run in order, and later blocks override earlier ones. For a
        // coupon that is using, selected and not already used: this block shows usingButton and
        // hides cancelButton, the selection block then shows cancelButton, and the using block
        // keeps usingButton and hides multipleUseButton.
        if (coupon.alreadyUsed() || coupon.isCancelUsing) {
            viewHolder.alreadyUsedButton.visibility = View.VISIBLE
            viewHolder.usingButton.visibility = View.INVISIBLE
            viewHolder.multipleUseButton.visibility = View.INVISIBLE
            viewHolder.cancelButton.visibility = View.INVISIBLE
            viewHolder.couponImageOverlay.visibility = View.VISIBLE
            viewHolder.imageStatusUse.setImageResource(R.drawable.ma_coupon_list_cell_overlay_used)
            viewHolder.couponImageOverlay.setBackgroundResource(R.color.coupon_detail_overlay_used)
        } else if (coupon.isUsing) {
            viewHolder.alreadyUsedButton.visibility = View.INVISIBLE
            viewHolder.usingButton.visibility = View.VISIBLE
            viewHolder.cancelButton.visibility = View.INVISIBLE
            viewHolder.couponImageOverlay.visibility = View.VISIBLE
            viewHolder.imageStatusUse.setImageResource(R.drawable.using)
            viewHolder.couponImageOverlay.setBackgroundResource(R.color.coupon_detail_overlay_using)
        } else {
            viewHolder.alreadyUsedButton.visibility = View.INVISIBLE
            viewHolder.usingButton.visibility = View.INVISIBLE
            viewHolder.couponImageOverlay.visibility = View.INVISIBLE
        }

        // Runs whenever the coupon is not already used, including when isCancelUsing is true, so
        // it replaces the hidden states the first branch gave to these two buttons.
        if (!coupon.alreadyUsed()) {
            if (coupon.isSelected) {
                viewHolder.multipleUseButton.visibility = View.INVISIBLE
                viewHolder.cancelButton.visibility = View.VISIBLE
            } else {
                viewHolder.multipleUseButton.visibility = View.VISIBLE
                viewHolder.cancelButton.visibility = View.INVISIBLE
            }
        }
        // Using always wins over the selection buttons. cancelButton is left as the selection
        // block set it.
        if (coupon.isUsing) {
            viewHolder.usingButton.visibility = View.VISIBLE
            viewHolder.multipleUseButton.visibility = View.INVISIBLE
        }

        // useLimitText is hidden in both branches. The validity text shows only for coupons that
        // are neither used nor being cancelled.
        if (coupon.alreadyUsed() || coupon.isCancelUsing) {
            viewHolder.useLimitText.visibility = View.INVISIBLE
            viewHolder.validLimitText.visibility = View.INVISIBLE
        } else {
            viewHolder.useLimitText.visibility = View.INVISIBLE
            viewHolder.validLimitText.visibility = View.VISIBLE

            // CouponUtil builds the text from the use-end and publish-end times, using the format
            // string or the "none" string.
            viewHolder.validLimitText.text = CouponUtil.formatValidLimit(
                    context, coupon.coupon.useEndDateTime, coupon.coupon.publishEndDateTime,
                    context.getString(R.string.create_sd_coupon_list_valid_limit_format),
                    context.getString(R.string.create_sd_coupon_list_valid_limit_none)
            )
        }

        // Used or in-use coupons show the detail button; the others show the underlined detail
        // text.
        if (coupon.alreadyUsed() || coupon.isUsing) {
            viewHolder.detailText.visibility = View.INVISIBLE
            viewHolder.detailButton.visibility = View.VISIBLE
        } else {
            viewHolder.detailText.visibility = View.VISIBLE
            viewHolder.detailButton.visibility = View.INVISIBLE
        }
        // OR-ing the flag keeps the other paint flags and leaves the text unchanged when a view is
        // rebound.
        viewHolder.detailText.paintFlags = viewHolder.detailText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // event
        viewHolder.detailButton.setOnClickListener { listener.onCouponDetail(coupon) }
        // Listeners are set again on every bind, so a recycled view reports the coupon now at its
        // position, not the one it showed before.
        viewHolder.detailText.setOnClickListener { listener.onCouponDetail(coupon) }
        viewHolder.multipleUseButton.setOnClickListener { listener.onSelectedCoupon(coupon) }
        viewHolder.cancelButton.setOnClickListener { listener.onUnSelectedCoupon(coupon) }
        // This callback receives the inner Coupon, not the wrapper the other callbacks get.
        viewHolder.usingButton.setOnClickListener { listener.onCancelUsingCoupon(coupon.coupon) }
    }

    override fun getItemCount(): Int {
        return mCouponList.size
    }

    /**
     * Drops incoming items whose couponId is already in the list and appends the rest. Example:
     * existing ids {1, 2} and incoming [2, 3] give [3] appended, then notifyItemRangeInserted(2,
     * 1). Incoming items are only checked against the existing list, not against each other.
     */
    fun appendData(coupons: List<CreateSdCoupon>) {
        if (coupons.isEmpty()) {
            return
        }

        val couponIds = HashSet(mCouponList.map { it.coupon.couponId })
        val filteredCoupons = coupons.filterNot { couponIds.contains(it.coupon.couponId) }

        if (filteredCoupons.isNotEmpty()) {
            val count = mCouponList.size
            mCouponList.addAll(filteredCoupons)
            notifyItemRangeInserted(count, filteredCoupons.size)
        }
    }

    /**
     * Replaces the whole list without removing duplicates and redraws every row.
     */
    fun summitData(coupons: List<CreateSdCoupon>) {
        mCouponList.clear()
        mCouponList.addAll(coupons)
        notifyDataSetChanged()
    }

    /**
     * Flips the selection rather than setting it, so calling this twice restores the original
     * state. An unknown id does nothing.
     */
    fun updateItemSelected(couponId: Int) {
        val index = mCouponList.indexOfFirst { it.coupon.couponId == couponId}
        if (index == -1) {
            return
        }
        val item = mCouponList[index]
        item.isSelected = !item.isSelected
        notifyItemChanged(index)
    }

    /**
     * Only refreshes the row if a coupon with that id is in the list.
     */
    fun updateItemCancelUsing(selectedCouponEntity: SelectedCouponEntity) {
        val index = updateItemFromSource(selectedCouponEntity)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * @return Index of updated entity
     */
    fun updateItemFromSource(selectedCouponEntity: SelectedCouponEntity) : Int {
        // Returns -1 without changing anything when the id is not listed.
        val index = mCouponList.indexOfFirst { it.coupon.couponId == selectedCouponEntity.couponId }
        if (index == -1) {
            return index
        }
        val item = mCouponList[index]
        // useDate becomes null when the entity is already used and the coupon's useType is
        // NOT_EXCHANGE. Otherwise it is parsed from a non-empty date string, and a null or empty
        // string also gives null.
        val dateStr = selectedCouponEntity.useDate

        val useDate: NautilusZonedDateTime? =
                if (!selectedCouponEntity.alreadyUsed() || item.coupon.useType != CouponUseType.NOT_EXCHANGE) {
                    if (dateStr != null && dateStr.isNotEmpty()) {
                        NautilusZonedDateTime(dateStr)
                    } else null
                } else null

        // These fields are overwritten with the entity's values, not merged with them, so
        // isSelected follows the entity even if updateItemSelected toggled it earlier.
        item.useDate = useDate
        item.isCancelUsing = selectedCouponEntity.isCancelUsing
        item.isSelected = selectedCouponEntity.isSelected
        return index
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no view lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageStatusUse: ImageView = view.findViewById(R.id.imageStatusUse)
        val couponImage: ImageView = view.findViewById(R.id.create_sd_coupon_image)
        val couponImageOverlay: View = view.findViewById(R.id.create_sd_coupon_detail_overlay_used)
        val validLimitText: TextView = view.findViewById(R.id.create_sd_coupon_valid_limit_text)
        val detailButton: AppCompatImageButton = view.findViewById(R.id.create_sd_coupon_detail_button)
        val detailText: AppCompatTextView = view.findViewById(R.id.create_sd_coupon_detail_text)
        val useLimitText: TextView = view.findViewById(R.id.create_sd_coupon_use_limit_text)
        val usingButton: ConstraintLayout = view.findViewById(R.id.create_sd_coupon_using_button)
        val multipleUseButton: AppCompatButton = view.findViewById(R.id.create_sd_coupon_multiple_use_button)
        val cancelButton: ConstraintLayout = view.findViewById(R.id.create_sd_coupon_cancel_button)
        val alreadyUsedButton: AppCompatButton = view.findViewById(R.id.create_sd_coupon_already_used_button)
    }

    /**
     * The detail button and detail text both call onCouponDetail; multipleUseButton calls
     * onSelectedCoupon, cancelButton calls onUnSelectedCoupon and usingButton calls
     * onCancelUsingCoupon.
     */
    interface ClickCouponButtonListener {
        fun onCancelUsingCoupon(coupon: Coupon)
        fun onUnSelectedCoupon(createSdCoupon: CreateSdCoupon)
        fun onSelectedCoupon(createSdCoupon: CreateSdCoupon)
        fun onCouponDetail(createSdCoupon: CreateSdCoupon)
    }
}
