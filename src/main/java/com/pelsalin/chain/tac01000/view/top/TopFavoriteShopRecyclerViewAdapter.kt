/*
 * Binds a fixed list of favorite shops to rows that show a shop image, a name and up to two ad
 * buttons. onCreateViewHolder inflates a row and its ViewHolder looks up the child views once,
 * then onBindViewHolder fills them in for each position. Ad buttons come from the shop's adList:
 * the entry with sortNumber 1 drives the flyer button and the entry with sortNumber 3 drives the
 * prescription button. Each tap sends a NautilusAnalytics event with the shop id, then opens the
 * ad URL through CreateSdWebContentsUtil using the stored context.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.squareup.picasso.Picasso
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil

/**
 * 　お気に入り店舗リサイクラービューアダプター
 */
class TopFavoriteShopRecyclerViewAdapter(
    private val items: List<TopFavoriteShop>,
    private var context: Context
) :
    RecyclerView.Adapter<TopFavoriteShopRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = R.layout.rowdata_top_favorite_shop
        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Rows are recycled, so any pending load for this ImageView is cancelled first; otherwise
        // an image requested for an earlier position could finish loading into this row.
        Picasso.get().cancelRequest(holder.shopImage)
        // Only the first image in shopImageList is shown; a null or empty list falls back to the
        // bundled default image.
        if (items[position].shopImageList != null && items[position].shopImageList!!.isNotEmpty()) {
            Picasso.get().load(items[position].shopImageList!![0].imagePath)
                .into(holder.shopImage)
        } else {
            holder.shopImage.setImageResource(R.drawable.default_shop_image)
        }
        if (items[position].shopName != null) {
            holder.shopNameText.text = items[position].shopName
            holder.shopNameText.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the name's space, so the row layout stays the same
            // without a name.
            holder.shopNameText.visibility = View.INVISIBLE
        }
        // The flyer button appears only when some ad has sortNumber 1. Its URL is taken from the
        // first such ad.
        if (items[position].adList?.any() == true && items[position].adList?.isNotEmpty() == true && items[position].adList?.any { it.sortNumber == 1 } == true) {
            val sdUrl =
                items[position].adList?.firstOrNull { it.sortNumber == 1 }?.url.toString()
            holder.sdButton.visibility = View.VISIBLE
            // The listener keeps the position it was bound with and reads that item's shopId when
            // tapped.
            holder.sdButton.setOnClickListener() {
                NautilusAnalytics.sendEvent(
                    CreateSdAnalyticsEvent.TapTransitionFromTopToFlyer(
                        items[position].shopId
                    )
                )
                CreateSdWebContentsUtil().transWebBrowser(context, sdUrl)
            }
        } else {
            // Visibility is set on every bind because a recycled row may still show the button
            // from its last item.
            holder.sdButton.visibility = View.INVISIBLE
        }
        // 処方箋広告ボタン表示設定
        if (items[position].adList?.any() == true && items[position].adList?.isNotEmpty() == true) {
            // Only the first ad with sortNumber 3 matters, and the returns end the bind once it is
            // handled. For example, an adList with sortNumbers [1, 3] shows both buttons, while
            // [1] falls through to the hide at the end.
            for (temp in items[position].adList!!) {
                if (temp.sortNumber == 3) {
                    val prescriptionSdLink =
                        items[position].adList?.firstOrNull { it.sortNumber == 3 }?.url
                            ?.toString()
                    if (!prescriptionSdLink.isNullOrEmpty()) {
                        holder.sdPrecriptionButton.visibility = View.VISIBLE
                        holder.sdPrecriptionButton.setOnClickListener() {
                            NautilusAnalytics.sendEvent(
                                CreateSdAnalyticsEvent.TapTransitionFromTopToFlyer(
                                    items[position].shopId
                                )
                            )
                            CreateSdWebContentsUtil().transWebBrowser(
                                context,
                                prescriptionSdLink
                            )
                        }
                        return
                    }
                    // An ad with sortNumber 3 but a null or empty URL hides the button.
                    holder.sdPrecriptionButton.visibility = View.INVISIBLE
                    return
                }
            }
        }
        // Reached when adList is null or empty, or has no ad with sortNumber 3.
        holder.sdPrecriptionButton.visibility = View.INVISIBLE
    }


    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val parentView: CardView = view.findViewById(R.id.parent_view)
        val shopImage: ImageView = view.findViewById(R.id.top_favorite_shop_image)
        val shopNameText: TextView = view.findViewById(R.id.top_favorite_shop_name)
        val sdButton: ImageButton = view.findViewById(R.id.top_favorite_shop_ad_button)
        val sdPrecriptionButton: ImageButton =
            view.findViewById(R.id.top_favorite_submit_prescription_button)

    }
}
