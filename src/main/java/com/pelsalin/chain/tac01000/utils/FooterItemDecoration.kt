package com.pelsalin.chain.tac01000.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space under the last row of a list so the floating bar over the list does not hide it.
 * @param footerHeightDp height of the space in dp
 */
class FooterItemDecoration(private val footerHeightDp: Int = DEFAULT_FOOTER_HEIGHT_DP) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = state.itemCount
        if (position != RecyclerView.NO_POSITION && position == count - 1) {
            outRect.bottom = (footerHeightDp * view.resources.displayMetrics.density).toInt()
        } else {
            outRect.bottom = 0
        }
    }

    private companion object {
        const val DEFAULT_FOOTER_HEIGHT_DP = 120
    }
}
