/*
 * Binds each StampPrizeInfo into a row built in code: a weighted title TextView and an exchange
 * Button. A press disables the button at once and forwards the prize to the listener. The caller
 * later passes the row's holder to onExchangeCancel, which restores the enabled state from the
 * prize data.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI

/**
 * スタンプラリーの特典一覧: title, required stamps and the exchange button (disabled while a
 * confirmation is pending, re-enabled by [onExchangeCancel]).
 */
class NautilusStampRallyPrizeAdapter(
    private val prizeList: List<StampPrizeInfo>,
    private val onExchangeButtonClickListener: OnExchangeButtonClickListener,
) : RecyclerView.Adapter<NautilusStampRallyPrizeAdapter.ViewHolder>() {

    /** 交換ボタン押下の通知先 */
    fun interface OnExchangeButtonClickListener {
        fun onClick(stampPrizeInfo: StampPrizeInfo)
    }

    /**
     * Keeps direct references to the title and button, so binding needs no view lookups.
     */
    class ViewHolder(root: LinearLayout, val titleView: TextView, val exchangeButton: Button) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val title = TextView(context)
        val button = Button(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button)
        }
        return ViewHolder(root, title, button)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val prize = prizeList[position]
        val config = NautilusStampRallyUI.config
        // Joins the non-null parts with a space. For example, a prizeTitle of "Coffee" with 3
        // required stamps gives "Coffee (3)", and a null count leaves just the title.
        holder.titleView.text = listOfNotNull(prize.prizeTitle, prize.requiredNumberOfStamps?.let { "($it)" }).joinToString(" ")
        holder.exchangeButton.apply {
            visibility = if (prize.isAutoExchange) android.view.View.GONE else android.view.View.VISIBLE
            // A null numberOfExchanged counts as 0, so the button shows the exchange text until at
            // least one exchange is recorded.
            text = if ((prize.numberOfExchanged ?: 0) > 0) config.detailExchangedText else config.detailExchangeButtonText
            isEnabled = prize.isExchangeable
            setOnClickListener {
                // Disabling before calling the listener stops a second tap from sending another
                // request while the confirmation is open.
                isEnabled = false
                onExchangeButtonClickListener.onClick(prize)
            }
        }
    }

    override fun getItemCount(): Int = prizeList.size

    /** Re-enables the row's exchange button after the confirmation was cancelled. */
    fun onExchangeCancel(holder: RecyclerView.ViewHolder) {
        // bindingAdapterPosition is NO_POSITION (-1) for a detached holder. getOrNull then yields
        // null, so the button stays disabled.
        val position = holder.bindingAdapterPosition
        (holder as? ViewHolder)?.exchangeButton?.isEnabled = prizeList.getOrNull(position)?.isExchangeable == true
    }
}
