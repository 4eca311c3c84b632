/*
 * Binds paged ShopForView items to rows built in code: a 64dp image on the left and a column of
 * text lines, one per configured text element. onCreateViewHolder and onBindViewHolder each
 * recompute the element list from the config, so the holder's text views and the bound texts line
 * up by index. The first element is styled as the title. DiffUtil treats items with the same
 * shopId as the same row and redraws it when any field differs.
 */
package com.seldedex.ma2.shop.view

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView

/**
 * 店舗一覧の行: the first shop image (or [placeholder]) and the text lines chosen by
 * searchListCellTextElements (shop name, address, distance, open time).
 */
internal class ShopSearchListPagingAdapter(
    private val nautilusShopConfig: NautilusShopConfig,
    @DrawableRes private val placeholder: Int,
    private val onItemClick: NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView>,
) : PagingDataAdapter<ShopForView, ShopSearchListPagingAdapter.ViewHolder>(DIFF) {

    /**
     * Used only when an element asks for a distance; a null result becomes an empty string, which
     * hides that line.
     */
    private val distanceFormatter = NautilusShopSearchWideMapResultAdapterDistanceFormatter(nautilusShopConfig)

    class ViewHolder(val root: LinearLayout, val image: ImageView, val texts: List<TextView>) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val elements = textElements()
        // One TextView per element that is not NONE. Index 0 is 16sp in the main text colour and
        // the rest are 12sp in the modest colour. A failing colour lookup leaves the default
        // colour.
        val texts = elements.mapIndexed { index, _ ->
            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (index == 0) 16f else 12f)
                runCatching { setTextColor(if (index == 0) NautilusView.color.onFoundation else NautilusView.color.onFoundationModestText) }
            }
        }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            texts.forEach { addView(it) }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // A padding of 16dp horizontally and 8dp vertically; on a 2.0 density screen that is
            // 32px and 16px. The same 16dp separates the image from the text column.
            val padding = (16 * density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(image, LinearLayout.LayoutParams((64 * density).toInt(), (64 * density).toInt()))
            // Width 0 with weight 1 makes the column take all the width left after the image.
            addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = padding
            })
        }
        return ViewHolder(root, image, texts)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem can return null for a position that is not loaded yet. The null is passed on to
        // format, the image shows the placeholder, and the click does nothing.
        val item = getItem(position)
        val elements = textElements()
        // Matched by index. A view with no element at its index gets null, and a null or empty
        // text sets GONE, so no blank line is left in the row.
        holder.texts.forEachIndexed { index, textView ->
            val text = elements.getOrNull(index)?.format(item) { distanceFormatter(it).orEmpty() }
            textView.text = text
            textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Only the first image of shopImageList is shown.
        val imagePath = item?.shopImageList?.firstOrNull()?.imagePath
        if (imagePath.isNullOrEmpty()) {
            // With no path the placeholder is loaded directly. Otherwise it is shown while loading
            // and again if the load fails.
            holder.image.load(placeholder)
        } else {
            holder.image.load(imagePath) {
                placeholder(placeholder)
                error(placeholder)
            }
        }
        // The listener is set again on every bind with this position's item, so a recycled row
        // never opens the shop it showed before.
        holder.root.setOnClickListener { view -> item?.let { onItemClick.onItemClick(view, it) } }
    }

    /**
     * Config entries that map to NONE are dropped, so they take no text view and do not shift the
     * indexes.
     */
    private fun textElements(): List<ShopItemTextElement> =
        nautilusShopConfig.searchListCellTextElements.map { ShopItemTextElement.fromElementName(it) }
            .filter { it != ShopItemTextElement.NONE }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ShopForView>() {
            override fun areItemsTheSame(oldItem: ShopForView, newItem: ShopForView) = oldItem.shopId == newItem.shopId
            override fun areContentsTheSame(oldItem: ShopForView, newItem: ShopForView) = oldItem == newItem
        }
    }
}
