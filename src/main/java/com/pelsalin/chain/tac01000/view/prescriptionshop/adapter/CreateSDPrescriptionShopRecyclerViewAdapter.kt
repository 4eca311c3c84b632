/*
 * Shows one list that mixes section labels, error messages and shop rows. updateData hands a list
 * to an AsyncListDiffer, whose current list drives the item count and the rows. Each item's view
 * type is the layout resource to inflate, and onBindViewHolder picks the binder from the binding
 * class that inflation produced. Shop rows report clicks with their ShopWrapper through
 * onItemClickListener.
 */
package com.pelsalin.chain.tac01000.view.prescriptionshop.adapter

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.RowCreateSdLabelBinding
import com.seldedex.ma2.databinding.RowCreateSdMessageErrorBinding
import com.seldedex.ma2.databinding.RowdataCreateSdShopListBinding
import com.seldedex.ma2.shop.Shop
import com.squareup.picasso.Picasso
import com.pelsalin.chain.tac01000.common.CreateSdShopUtil

class CreateSDPrescriptionShopRecyclerViewAdapter(
    private val context: Context,
    private val onItemClickListener: (ShopWrapper) -> Unit
) : RecyclerView.Adapter<CreateSDPrescriptionShopRecyclerViewAdapter.PrescriptionShopViewHolder>() {
    private val adapterItemDiffUtil by lazy { AdapterItemDiffUtil() }
    /**
     * The differ computes changes off the main thread and posts them to this adapter; currentList
     * is the list now on screen.
     */
    private val asyncListDiffer by lazy { AsyncListDiffer(this, adapterItemDiffUtil) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrescriptionShopViewHolder {
        return PrescriptionShopViewHolder(getViewBinding(viewType, parent))
    }

    /**
     * Returning a layout id lets onCreateViewHolder inflate the view type directly. Every item
     * that is neither a label nor an error message, null included, gets the shop row.
     */
    override fun getItemViewType(position: Int): Int {
        val data: Any? = asyncListDiffer.currentList[position]
        return when (data) {
            is LabelModel -> {
                R.layout.row_create_sd_label
            }

            is MessageErrorModel -> {
                R.layout.row_create_sd_message_error
            }

            else -> {
                R.layout.rowdata_create_sd_shop_list
            }
        }
    }

    override fun getItemCount(): Int {
        return asyncListDiffer.currentList.size
    }

    override fun onBindViewHolder(holder: PrescriptionShopViewHolder, position: Int) {
        val data: Any = asyncListDiffer.currentList[position]
        // The binding class mirrors the layout chosen in getItemViewType, so each branch can cast
        // the item to the model that picked that layout.
        when (val binding = holder.binding) {
            is RowdataCreateSdShopListBinding -> {
                bindShopToView(data, binding, this)
            }

            is RowCreateSdLabelBinding -> {
                bindLabel(binding, data, holder, this)
            }

            is RowCreateSdMessageErrorBinding -> {
                bindMessageError(binding, data, this)
            }
        }
    }

    private fun bindShopToView(
        data: Any, binding: ViewBinding,
        adapter: CreateSDPrescriptionShopRecyclerViewAdapter
    ) {
        val shopWrapper = data as ShopWrapper
        val shop = shopWrapper.shop
        val shopListBinding = binding as RowdataCreateSdShopListBinding
        shopListBinding.createSdDivider.visibility = View.VISIBLE
        shopListBinding.createSdFavoriteShopListShopNameText.text = shop.shopName
        // The click hands back the whole wrapper, not just the shop.
        shopListBinding.root.setOnClickListener { onItemClickListener(shopWrapper) }
        handleShopImage(shopListBinding, shop)
        handleOpenTime(shopListBinding, shop, adapter)
        handleDistance(shopListBinding, shop, adapter)
    }

    /**
     * The regex keeps the text from the first occurrence of the open-time title to the end, with
     * (?s) letting the dot cross line breaks. For a title T, the text "Tel 1\nT 9-18" becomes "T
     * 9-18", and text without T is shown whole.
     */
    private fun handleOpenTime(
        shopListBinding: RowdataCreateSdShopListBinding, shop: Shop,
        adapter: CreateSDPrescriptionShopRecyclerViewAdapter
    ) {
        val openTime = shop.openTime
        if (openTime.isNullOrEmpty()) {
            // hide layout
            shopListBinding.createSdFavoriteShopListShopOpenTimeText.visibility = View.GONE
            return
        }
        // show layout
        shopListBinding.createSdFavoriteShopListShopOpenTimeText.visibility = View.VISIBLE

        val regex = """(?s)${
            adapter.context.getString(R.string.prescription_shop_list_open_time_title)
        }.*""".toRegex()
        val matchedValue = regex.find(openTime)?.value ?: openTime
        shopListBinding.createSdFavoriteShopListShopOpenTimeText.text = matchedValue.trim()
    }

    /**
     * Both branches set visibility, so a recycled row never keeps an earlier shop's state.
     */
    private fun handleDistance(
        shopListBinding: RowdataCreateSdShopListBinding, shop: Shop,
        adapter: CreateSDPrescriptionShopRecyclerViewAdapter
    ) {
        val shopDistance = shop.distance
        if (shopDistance != null) {
            shopListBinding.createSdFavoriteShopListShopDistanceText.visibility = View.VISIBLE
            shopListBinding.createSdFavoriteShopListShopDistanceText.text =
                CreateSdShopUtil(adapter.context).getDistanceString(shopDistance)
        }
        else {
            shopListBinding.createSdFavoriteShopListShopDistanceText.visibility = View.GONE
        }
    }

    /**
     * Cancelling first stops a pending load for the shop this recycled view showed before from
     * landing on the new row. The default image stays when there are no images, or until the first
     * one loads.
     */
    private fun handleShopImage(shopListBinding: RowdataCreateSdShopListBinding, shop: Shop) {
        // Load default image
        Picasso.get().cancelRequest(shopListBinding.createSdFavoriteShopListShopImage)
        shopListBinding.createSdFavoriteShopListShopImage
            .setImageResource(R.drawable.default_shop_image)
        val imageList = shop.shopImageList
        if (!imageList.isNullOrEmpty()) {
            // Load first image
            Picasso.get()
                .load(imageList[0].imagePath)
                .into(shopListBinding.createSdFavoriteShopListShopImage)
        }
    }

    private fun bindLabel(
        binding: ViewBinding,
        data: Any,
        holder: PrescriptionShopViewHolder,
        adapter: CreateSDPrescriptionShopRecyclerViewAdapter
    ) {
        val labelBinding = binding as RowCreateSdLabelBinding
        val labelModel = data as LabelModel
        // The large top margin is applied only when isMarginTop is set; a recycled row loses it.
        val params = holder.itemView.layoutParams as MarginLayoutParams
        // All four margins are rewritten, so left, right and bottom are always zero for label
        // rows.
        params.setMargins(
            0,
            if (labelModel.isMarginTop) adapter.context.resources.getDimensionPixelSize(R.dimen.common_horizontal_margin_large) else 0,
            0,
            0
        )
        // Reassigning the params makes the view lay out again with the new margin.
        holder.itemView.layoutParams = params
        labelBinding.createSdLabel.text = adapter.context.getString(labelModel.label)
    }

    /**
     * A null title hides both the title and the settings link. Only the GPS-disabled title shows
     * the link, which opens the system location settings.
     */
    private fun bindMessageError(
        binding: ViewBinding,
        data: Any,
        adapter: CreateSDPrescriptionShopRecyclerViewAdapter
    ) {
        val messageErrorBinding = binding as RowCreateSdMessageErrorBinding
        val messageErrorModel = data as MessageErrorModel
        val mTitle = messageErrorModel.title
        if (mTitle != null) {
            messageErrorBinding.createSdErrorTitle.visibility = View.VISIBLE
            messageErrorBinding.createSdErrorTitle.text = adapter.context.getString(mTitle)
            messageErrorBinding.createSdSettingHyperlink.setOnClickListener {
                adapter.context.startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }
            messageErrorBinding.createSdSettingHyperlink.visibility =
                if (mTitle == R.string.prescription_near_shop_list_disable_gps_title) View.VISIBLE else View.GONE
        }
        else {
            messageErrorBinding.createSdSettingHyperlink.visibility = View.GONE
            messageErrorBinding.createSdErrorTitle.visibility = View.GONE
        }
        val params: MarginLayoutParams =
            messageErrorBinding.createSdErrorMessage.layoutParams as MarginLayoutParams
        // Only MessageErrorNearly rows get the bottom margin; the others reset it to zero, which
        // clears a margin left on a recycled view.
        params.bottomMargin =
            if (messageErrorModel is MessageErrorModel.MessageErrorNearly) adapter.context.resources
                .getDimensionPixelSize(R.dimen.common_vertical_margin_huge_small) else 0
        messageErrorBinding.createSdErrorMessage.layoutParams = params
        messageErrorBinding.createSdErrorMessage.text = adapter.context.getString(messageErrorModel.message)
    }

    /**
     * The differ ignores a list that is the same instance it already holds, so pass a new list
     * rather than a changed one. The count and rows change only once the diff is posted.
     */
    fun updateData(newDataItems: List<Any?>) {
        asyncListDiffer.submitList(newDataItems)
    }

    /**
     * Inflates without attaching, since RecyclerView adds the view itself. requireNotNull throws
     * when the layout has no data binding, and the cast to VB is unchecked.
     */
    private fun <VB : ViewBinding> getViewBinding(layoutResource: Int, parent: ViewGroup): VB {
        return requireNotNull(
            DataBindingUtil.bind<ViewDataBinding>(
                LayoutInflater.from(parent.context)
                    .inflate(layoutResource, parent, false)
            )
        ) as VB
    }


    /**
     * The holder keeps the generic binding so onBindViewHolder can dispatch on its class.
     */
    inner class PrescriptionShopViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root)

}
