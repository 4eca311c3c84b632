package com.pelsalin.chain.tac01000.view.prescriptionshop.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Compares the mixed rows of the prescription shop list: [LabelModel], [MessageErrorModel] and
 * [ShopWrapper].
 */
class AdapterItemDiffUtil : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is ShopWrapper && newItem is ShopWrapper ->
            oldItem.shop.shopId == newItem.shop.shopId && oldItem.shopType == newItem.shopType
        oldItem is LabelModel && newItem is LabelModel -> oldItem.label == newItem.label
        oldItem is MessageErrorModel && newItem is MessageErrorModel ->
            oldItem::class == newItem::class && oldItem.message == newItem.message
        else -> false
    }

    // All row models are data classes, so equals compares their contents.
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
