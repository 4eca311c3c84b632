/*
 * RecyclerView adapter for the detail screen's stamp grid. Every cell is a ComposeView whose
 * content comes from StampItemContent for its position. The detail fragment keeps one instance and
 * swaps stampCard on each bind.
 */
package com.seldedex.ma2.stamp_ui.view

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.stamp.StampCard

/**
 * スタンプ欄: one cell per stamp position of [stampCard], each drawn by the Stamp composable.
 */
internal class StampAdapter(stampCard: StampCard) : RecyclerView.Adapter<StampAdapter.ViewHolder>() {

    /** 表示中のスタンプカード; replacing it redraws every cell. */
    var stampCard: StampCard = stampCard
        set(value) {
            field = value
            // Any cell may change with a new card, so the whole data set is invalidated.
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

    class ViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ComposeView(parent.context).apply {
            /**
             * Disposes each composition when the owning view tree's lifecycle is destroyed rather
             * than when a recycled cell detaches, so cells keep their compositions while
             * scrolling.
             */
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rebinding replaces the cell's previous content with the content for the new position.
        val content = StampItemContent(this, position)
        holder.composeView.setContent { content.Content() }
    }

    /**
     * One cell per stamp slot, collected or not: 10 stamps give 10 cells.
     */
    override fun getItemCount(): Int = stampCard.numberOfStamps
}
