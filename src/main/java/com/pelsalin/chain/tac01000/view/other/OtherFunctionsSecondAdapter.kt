/*
 * Adapts a list of OtherFunctionsSecondItem entries to RecyclerView rows, choosing the logged-in
 * or logged-out list once at construction. Each bind sets the row title from the item's titleId
 * and shows call center text lines according to the item. Taps are forwarded to the listener
 * registered through setOnItemClickListener, which must be set before any row is tapped.
 */
package com.pelsalin.chain.tac01000.view.other

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager

/**
 * OtherFunctionシート内のRecyclerViewのAdapter
 */
class OtherFunctionsSecondAdapter(private val isLoggedIn: Boolean, val context: Context) : RecyclerView.Adapter<OtherFunctionsSecondAdapter.OtherFunctionViewHolder>() {
    /**
     * Because this is lateinit, reading it before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException, so a listener must be registered before the first tap.
     */
    private lateinit var listener: OnItemClickListener

    /**
     * Fixed at construction, so a change in login state needs a new adapter instance.
     */
    private val itemList = if (isLoggedIn) {
        OtherFunctionsSecondItem.getLoggedInItemArray()
    } else {
        OtherFunctionsSecondItem.getLogoutItemArray()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherFunctionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_other_functions, parent, false)
        return OtherFunctionViewHolder(v)
    }

    override fun onBindViewHolder(holder: OtherFunctionViewHolder, position: Int) {
        val currentItem = itemList[position]
        holder.listItemTitle.text = context.getString(currentItem.titleId)

        //お問い合わせ項目に応じてコールセンターの案内文を切り替える
        when (currentItem) {
            // Every branch sets all three sentence views. Rows are recycled, so a view left
            // VISIBLE by an earlier item would otherwise carry over.
            OtherFunctionsSecondItem.QUESTIONS -> {
                holder.callCenterSentence1.visibility = View.GONE
                holder.callCenterSentence2.visibility = View.GONE
                holder.callCenterSentence3.visibility = View.VISIBLE
            }
            OtherFunctionsSecondItem.INQUIRY_TELEPHONE -> {
                holder.callCenterSentence1.visibility = View.VISIBLE
                holder.callCenterSentence2.visibility = View.VISIBLE
                holder.callCenterSentence3.visibility = View.GONE
                // Reads the stored reference number on each bind and passes it as the format
                // argument of the second sentence.
                holder.callCenterSentence2.text = context.getString(R.string.other_functions_call_center_sentence_2, CreateSdSharedInfoManager(context).getString("key_reference_number"))
            }
            else -> {
                holder.callCenterSentence1.visibility = View.GONE
                holder.callCenterSentence2.visibility = View.GONE
                holder.callCenterSentence3.visibility = View.GONE
            }
        }

        holder.arrowImage.visibility = View.VISIBLE

        holder.cellLayout.setOnClickListener {
            // Reports the position captured at bind time, not the holder's current adapter
            // position.
            listener.onItemClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    /**
     * Looks up the row's views once, when the holder is created, so that each later bind reuses
     * them.
     */
    class OtherFunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listItemTitle: TextView = itemView.findViewById(R.id.other_functions_title)

        val callCenterSentence1: TextView = itemView.findViewById(R.id.other_functions_call_center_sentence_1)
        val callCenterSentence2: TextView = itemView.findViewById(R.id.other_functions_call_center_sentence_2)
        val callCenterSentence3: TextView = itemView.findViewById(R.id.other_functions_call_center_sentence_3)

        val arrowImage: ImageView = itemView.findViewById(R.id.other_functions_arrow_image)
        val cellLayout: LinearLayout = itemView.findViewById(R.id.other_functions_cell_layout)
    }
}
