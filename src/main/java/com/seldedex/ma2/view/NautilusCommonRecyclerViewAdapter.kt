package com.seldedex.ma2.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of an SDK list; a row with a header title starts a new section.
 */
interface NautilusRecyclerViewItem {
    val headerTitle: String?
}

/**
 * Base adapter of the SDK lists of [NautilusRecyclerViewItem]s, with a row click listener.
 */
abstract class NautilusCommonRecyclerViewAdapter<T : NautilusRecyclerViewItem, VH : RecyclerView.ViewHolder>(
    protected val onItemClick: OnListItemClickListener<T>? = null,
) : RecyclerView.Adapter<VH>() {

    /** Receives taps on list rows. */
    interface OnListItemClickListener<T> {
        fun onItemClick(view: View, item: T)
    }
}
