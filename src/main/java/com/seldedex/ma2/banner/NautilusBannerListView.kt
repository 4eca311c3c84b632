/*
 * Shows one banner category as a vertical column of full-width images and records banner actions.
 * Assigning currentBannerCategory rebuilds the children and queues an impression log for each
 * banner through NautilusBanner. A tap queues a tap log and then offers the link to
 * bannerActionListener. A web link that the listener leaves unhandled is opened by
 * NautilusWebHelper.
 */
package com.seldedex.ma2.banner

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

/**
 * 1カテゴリ分のバナーを縦に並べて表示するビュー
 *
 * Setting [currentBannerCategory] shows its banners (full width, image aspect kept) and queues
 * one impression log per banner; a tap queues a tap log and goes to [bannerActionListener].
 * Web links the listener does not handle are opened by [NautilusWebHelper].
 */
class NautilusBannerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 表示するカテゴリ */
    var currentBannerCategory: BannerCategory? = null
        set(value) {
            field = value
            // Every assignment, even of the same category, clears and rebuilds the views and
            // queues new impression logs.
            showBanners()
        }

    /** タップを受け取るリスナー */
    var bannerActionListener: NautilusBannerViewActionListener? = null

    init {
        orientation = VERTICAL
    }

    private fun showBanners() {
        // Clearing comes first, so a null category leaves the view empty.
        removeAllViews()
        val category = currentBannerCategory ?: return
        // The gap below each banner is 8 dp, for example 24 px at density 3.0.
        val spacing = (8 * resources.displayMetrics.density).toInt()
        category.banners.forEach { banner ->
            val imageView = AspectImageView(context, banner.imageAspectRatio).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                contentDescription = banner.title
                setOnClickListener { onClickBanner(banner) }
            }
            addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = spacing
            })
            banner.imageUrl?.let { Glide.with(imageView).load(it).into(imageView) }
            NautilusBanner.queueBannerActionLog(banner.bannerId, BannerActionType.IMPRESSION.typeValue)
        }
    }

    private fun onClickBanner(banner: Banner) {
        NautilusBanner.queueBannerActionLog(banner.bannerId, BannerActionType.TAP.typeValue)
        val listener = bannerActionListener
        when (val link = banner.link) {
            is NautilusBannerAppLink -> listener?.onClickBannerInAppLink(banner, link)
            is NautilusBannerWebLink -> {
                // With no listener the call yields null, which counts as not handled.
                val handled = if (link.isExternal) {
                    listener?.onClickBannerExternalLink(banner, link)
                } else {
                    listener?.onClickBannerInternalLink(banner, link)
                } ?: false
                val url = link.linkUrl
                // A blank or missing URL opens nothing. External links go to an external app, and
                // the others go to the in-app web view.
                if (!handled && !url.isNullOrBlank()) {
                    NautilusWebHelper.launchUrl(
                        context,
                        Uri.parse(url),
                        if (link.isExternal) URLBrowseType.EXTERNAL_APP else URLBrowseType.WEB_VIEW
                    )
                }
            }
            null -> Unit
        }
    }

    /** 既知の縦横比で高さを決める ImageView（画像の読み込み前から枠を確保する） */
    private class AspectImageView(context: Context, private val aspectRatio: Double?) : ImageView(context) {
        /**
         * With a known positive ratio (width/height), the height follows the offered width before
         * the image loads: width 1080 and ratio 2.0 give height 540. A null, zero or negative
         * ratio is measured as a plain ImageView.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val ratio = aspectRatio
            if (ratio == null || ratio <= 0.0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
            val width = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, (width / ratio).toInt())
        }
    }
}
