package com.seldedex.ma2.content.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Row of a content list, built on the row's view binding.
 */
internal abstract class ContentListViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /** Shows [content]; null (a placeholder) leaves the row as it is. */
    abstract fun bind(content: ContentForView?)
}
