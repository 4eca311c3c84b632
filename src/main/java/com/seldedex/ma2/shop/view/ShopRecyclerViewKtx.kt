package com.seldedex.ma2.shop.view

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.drawable.InsetDrawable

/**
 * Adds a row divider in the list orientation, inset from the start by [insetDp] (e.g. past the
 * row image). Without a LinearLayoutManager, a vertical one is set.
 */
internal fun RecyclerView.setupDivider(layoutManager: RecyclerView.LayoutManager?, insetDp: Int) {
    val manager = layoutManager as? LinearLayoutManager ?: LinearLayoutManager(context).also { this.layoutManager = it }
    val decoration = DividerItemDecoration(context, manager.orientation)
    val inset = (insetDp * resources.displayMetrics.density).toInt()
    decoration.drawable?.let { decoration.setDrawable(InsetDrawable(it, inset, 0, 0, 0)) }
    addItemDecoration(decoration)
}
