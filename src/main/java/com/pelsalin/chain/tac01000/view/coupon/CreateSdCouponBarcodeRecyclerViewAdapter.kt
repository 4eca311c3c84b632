package com.pelsalin.chain.tac01000.view.coupon

import android.animation.AnimatorInflater
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.codeimageproviders.NautilusUserInfoJANCodeImageProvider
import com.squareup.picasso.Picasso
import com.pelsalin.chain.tac01000.common.CreateSdBarcodeUtil

/**
 * Each row shows one coupon from mCouponList. The adapter only reports close clicks through the
 * listener and never removes rows itself.
 */
class CreateSdCouponBarcodeRecyclerViewAdapter// Constructor
(// Member variable to save the list
        private var mCouponList: ArrayList<CreateSdCouponBarcode>, private val listener: ClickBarcodeCloseListener, private var context: Context) : RecyclerView.Adapter<CreateSdCouponBarcodeRecyclerViewAdapter.ViewHolder>() {


    /**
     * Enumeration for Coupon display type
     *
     *  0: ITF Barcode
     *  1: Dual JAN barcode
     *  2: 20% off
     *  3: 15% off
     *  4: 10% off
     *  5: 2 times points
     *
     */
    private enum class DisplayType {
        BARCODE_SINGLE_ITF,
        BARCODE_DUAL_JAN,
        IMAGE_20_PERCENT_OFF,
        IMAGE_15_PERCENT_OFF,
        IMAGE_10_PERCENT_OFF,
        IMAGE_DOUBLE_POINT;

        companion object {

            /**
             * Picks how a coupon is drawn. An empty couponCode always gives ITF, even when
             * barcodeText is filled.
             */
            fun getType(couponCode: String?, barcodeText: String?): com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType {

                if (TextUtils.isEmpty(couponCode)) {
                    return BARCODE_SINGLE_ITF
                }

                // A non-empty barcodeText wins over the image keys, so a coupon with code "20%"
                // and a barcodeText is drawn as dual JAN.
                if (!TextUtils.isEmpty(barcodeText)) {
                    // JAN vs JAN Barcode
                    return BARCODE_DUAL_JAN

                } else {

                    if (couponCode != null) {
                        // Matching is exact. "20 %" or "20％" finds no key and falls back to an ITF
                        // barcode.
                        when (couponCode) {
                            "20%" -> return IMAGE_20_PERCENT_OFF
                            "15%" -> return IMAGE_15_PERCENT_OFF
                            "10%" -> return IMAGE_10_PERCENT_OFF
                            "2倍" -> return IMAGE_DOUBLE_POINT
                            else -> return BARCODE_SINGLE_ITF
                        }
                    }

                    return BARCODE_SINGLE_ITF
                }
            }
        }
    }

    // Only the row position is passed. Updating the list is left to the implementer.
    interface ClickBarcodeCloseListener {
        /**
         * Close button clicked on the selected element
         *
         * @param position position of the element
         */
        fun onCloseClick(position: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the coupon barcode row layout
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.rowdata_create_sd_coupon_barcode, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Set Coupon image
        Picasso.get().cancelRequest(viewHolder.couponImage)
        if (mCouponList[position].couponImages != null) {
            // Picasso rejects an empty path string, so an empty URL gets the same white
            // placeholder as null.
            if (mCouponList[position].couponImages!!.length > 0) {
                Picasso.get().load(mCouponList[position].couponImages).into(viewHolder.couponImage)
            } else {
                // In case of no image available, set white color
                viewHolder.couponImage.setImageResource(android.R.color.white)
            }
        } else {
            // In case of no image available, set white color
            viewHolder.couponImage.setImageResource(android.R.color.white)
        }

        // Set listener for Close button
        viewHolder.closeButton.setOnClickListener { listener.onCloseClick(position) }

        // Display count and coupon title
        viewHolder.countText.text = (position + 1).toString() + "/" + mCouponList.size
        viewHolder.titleText.text = mCouponList[position].couponTitle

        /**
         * Coupon information
         *
         * case 1: Not filled in barcodeText (only one barcode)
         * case 1-1: Single ITF
         * case 1-2: Coupon image
         *
         * case 2: Barcode text is filled (Dual JAN barcode)
         */

        viewHolder.couponGifImage.visibility = ViewGroup.GONE
        val displayType = DisplayType.getType(mCouponList[position].couponCode, mCouponList[position].barcodeText)
        when (displayType) {
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.BARCODE_SINGLE_ITF -> showSingleItfBarcode(mCouponList[position].couponCode, viewHolder)
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.BARCODE_DUAL_JAN -> showDualJanBarcode(mCouponList[position].couponCode, mCouponList[position].barcodeText, viewHolder)
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.IMAGE_10_PERCENT_OFF -> showCouponImage(R.drawable.coupon_image_10_percent_off, viewHolder)
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.IMAGE_15_PERCENT_OFF -> showCouponImage(R.drawable.coupon_image_15_percent_off, viewHolder)
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.IMAGE_20_PERCENT_OFF -> showCouponImage(R.drawable.coupon_image_20_percent_off, viewHolder)
            com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponBarcodeRecyclerViewAdapter.DisplayType.IMAGE_DOUBLE_POINT -> showCouponImage(R.drawable.coupon_image_double_point, viewHolder)
        }
        // A new animator is loaded on every bind, so the count text animates again whenever a row
        // is rebound, including while scrolling.
        val appear = AnimatorInflater.loadAnimator(context, R.animator.countdown_text_animation)
        appear.setTarget(viewHolder.countText)
        appear.start()
    }

    override fun getItemCount(): Int {
        return mCouponList.size
    }

    /**
     * Update data and refresh the RecyclerView
     *
     * @param couponList coupon list.
     */
    fun updateListData(couponList: ArrayList<CreateSdCouponBarcode>) {
        // The caller's list is kept by reference and is not copied. Later changes to it stay
        // unseen until another notify.
        mCouponList = couponList
        // Every row is rebound because no per-item change is worked out.
        notifyDataSetChanged()
    }

    /**
     * Cancel active timers, if any.
     */
    fun cancelTimer() {
        // Only coupons in the current list are covered. Timers of a list replaced by
        // updateListData are not reached here.
        for (coupon in mCouponList) {
            val t = coupon.timer
            t?.cancel()
        }
    }

    // Show Single ITF Barcode image
    private fun showSingleItfBarcode(couponCode: String?, viewHolder: ViewHolder) {
        viewHolder.janBarcodeLayout.visibility = ViewGroup.GONE
        // The layout starts INVISIBLE and becomes VISIBLE only for a drawable code. A bad code
        // therefore hides its number too, while the row keeps the same space.
        viewHolder.itfBarcodeLayout.visibility = ViewGroup.INVISIBLE
        // Coupon Code
        viewHolder.itfBarcodeNumberText.text = couponCode
        // ITF Barcode Image
        if (couponCode != null) {
            // Interleaved 2 of 5 encodes digits in pairs, so only an even count can be drawn. For
            // example, "123456" is drawn and "12345" is not.
            if (couponCode.length % 2 == 0) {
                viewHolder.itfBarcodeLayout.visibility = ViewGroup.VISIBLE
                viewHolder.itfBarcodeImage.visibility = ViewGroup.VISIBLE
                viewHolder.itfBarcodeImage.setImageBitmap(CreateSdBarcodeUtil(context).createITFCodeImage(couponCode, BARCODE_WIDTH, BARCODE_HEIGHT))
            } else {
                viewHolder.itfBarcodeImage.visibility = ViewGroup.GONE
            }
        } else {
            viewHolder.itfBarcodeImage.visibility = ViewGroup.GONE
        }
    }

    /**
     * Show Dual JAN Barcode
     *
     * @param couponCode  Coupon code
     * @param barcodeText Barcode text
     * @param viewHolder  Holder interface for Recycler Views
     */
    private fun showDualJanBarcode(couponCode: String?, barcodeText: String?, viewHolder: ViewHolder) {
        // Both number texts are always set, even when a barcode image cannot be drawn.
        viewHolder.janBarcodeLayout.visibility = ViewGroup.VISIBLE
        viewHolder.itfBarcodeLayout.visibility = ViewGroup.GONE
        // JAN Barcode numbers
        viewHolder.upperJanBarcodeNumberText.text = barcodeText
        viewHolder.lowerJanBarcodeNumberText.text = couponCode
        // Upper JAN Barcode Image
        if (barcodeText != null) {
            // JAN-13 needs exactly 13 digits. Any other length leaves the image INVISIBLE, not
            // GONE, so the lower barcode does not shift up.
            if (barcodeText.length == 13) {
                viewHolder.upperJanBarcodeImage.visibility = ViewGroup.VISIBLE
                viewHolder.upperJanBarcodeImage.setImageBitmap(NautilusUserInfoJANCodeImageProvider().provideCodeImage(barcodeText, BARCODE_WIDTH, BARCODE_HEIGHT))
            } else {
                viewHolder.upperJanBarcodeImage.visibility = ViewGroup.INVISIBLE
            }
        } else {
            viewHolder.upperJanBarcodeImage.visibility = ViewGroup.INVISIBLE
        }

        // Lower JAN Barcode Image
        if (couponCode != null) {
            // The same 13-digit rule applies to couponCode as to the upper barcode.
            if (couponCode.length == 13) {
                viewHolder.lowerJanBarcodeImage.visibility = ViewGroup.VISIBLE
                viewHolder.lowerJanBarcodeImage.setImageBitmap(NautilusUserInfoJANCodeImageProvider().provideCodeImage(couponCode, BARCODE_WIDTH, BARCODE_HEIGHT))
            } else {
                viewHolder.lowerJanBarcodeImage.visibility = ViewGroup.INVISIBLE
            }
        } else {
            viewHolder.lowerJanBarcodeImage.visibility = ViewGroup.INVISIBLE
        }
    }

    /**
     * Show Coupon image
     *
     * @param resourceId  Drawable resource id
     * @param viewHolder Holder interface for Recycler Views
     */
    private fun showCouponImage(resourceId:Int, viewHolder: ViewHolder) {
        // Both barcode layouts are hidden, so only the fixed drawable shows for image coupons.
        viewHolder.janBarcodeLayout.visibility = ViewGroup.GONE
        viewHolder.itfBarcodeLayout.visibility = ViewGroup.GONE
        viewHolder.couponGifImage.visibility = ViewGroup.VISIBLE
        viewHolder.couponGifImage.setImageResource(resourceId)
    }

    /**
     * Nested Holder class to store references
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Background view
        val backgroundView = view.findViewById<ViewGroup>(R.id.coupon_barcode_background_view)
        // Count and Coupon Title
        val countText = view.findViewById<TextView>(R.id.coupon_barcode_count)
        val titleText = view.findViewById<TextView>(R.id.coupon_barcode_coupon_title)
        // Countdown clock
        val countDownTitle = view.findViewById<TextView>(R.id.coupon_barcode_countdown_title)
        val countDownText = view.findViewById<TextView>(R.id.coupon_barcode_countdown)

        // ITF Coupon Code (single barcode)
        val itfBarcodeLayout = view.findViewById<ViewGroup>(R.id.coupon_itf_barcode_layout)
        val itfBarcodeImage = view.findViewById<ImageView>(R.id.coupon_itf_barcode_image)
        val itfBarcodeNumberText = view.findViewById<TextView>(R.id.coupon_itf_barcode_number)

        // JAN Two-tiered Coupon Code (two barcodes)
        val janBarcodeLayout = view.findViewById<ViewGroup>(R.id.coupon_jan_barcode_layout)
        // Upper JAN Barcode
        val upperJanBarcodeImage = view.findViewById<ImageView>(R.id.coupon_upper_jan_barcode_image)
        val upperJanBarcodeNumberText = view.findViewById<TextView>(R.id.coupon_upper_jan_barcode_number)
        // Lower JAN Barcode
        val lowerJanBarcodeImage = view.findViewById<ImageView>(R.id.coupon_lower_jan_barcode_image)
        val lowerJanBarcodeNumberText = view.findViewById<TextView>(R.id.coupon_lower_jan_barcode_number)

        // Coupon Images, for example: %Off, 2 times Point, etc
        val couponImage = view.findViewById<ImageView>(R.id.coupon_barcode_coupon_image)
        val couponGifImage = view.findViewById<ImageView>(R.id.coupon_gif_coupon_image)

        // Close button
        val closeButton = view.findViewById<Button>(R.id.coupon_barcode_close_button)
    }

    companion object {
        // Barcode image size
        private const val BARCODE_WIDTH = 909
        private const val BARCODE_HEIGHT = 120
    }

}
