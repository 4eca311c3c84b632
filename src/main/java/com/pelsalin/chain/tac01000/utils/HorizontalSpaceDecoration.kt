package com.pelsalin.chain.tac01000.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap between the cards of a horizontal carousel and the same gap at both of its ends.
 * @param context used to turn the gap from dp into pixels
 * @param spaceDp gap in dp
 */
class HorizontalSpaceDecoration(context: Context, spaceDp: Int = DEFAULT_SPACE_DP) : RecyclerView.ItemDecoration() {

    private val spacePx = (spaceDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) spacePx else spacePx / 2
        outRect.right = if (position == state.itemCount - 1) spacePx else spacePx / 2
    }

    private companion object {
        const val DEFAULT_SPACE_DP = 16
    }
}
