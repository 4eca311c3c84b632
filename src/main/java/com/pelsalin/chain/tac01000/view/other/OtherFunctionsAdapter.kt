/*
 * A RecyclerView adapter that lists OtherFunctionsItem entries. It chooses the logged-in or
 * logged-out array once, when it is created. Each row inflates row_other_functions, shows the
 * item's title string, and passes taps by position to the listener given to
 * setOnItemClickListener. The listener field is lateinit and is read in the click handler, so it
 * must be set before any row is tapped.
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
import com.seldedex.ma2.apputil.AppSettings

/**
 * その他機能タブAdapter
 */
class OtherFunctionsAdapter(
    private val isLoggedIn: Boolean,
    val context: Context
) : RecyclerView.Adapter<OtherFunctionsAdapter.OtherFunctionViewHolder>() {

    /**
     * isLoggedIn is read only here, so the list does not follow later login state changes made on
     * this adapter instance.
     */
    private val itemList = if (isLoggedIn) OtherFunctionsItem.loggedInItemArray else OtherFunctionsItem.logoutItemArray
    private lateinit var listener: OnItemClickListener

    /**
     * その他機能タブリストのタップイベントリスナー
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * その他機能リストの行に対するviewHolder
     */
    class OtherFunctionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val listItemTitle: TextView = itemView.findViewById(R.id.other_functions_title)
        val arrowImage: ImageView = itemView.findViewById(R.id.other_functions_arrow_image)
        val cellLayout: LinearLayout = itemView.findViewById(R.id.other_functions_cell_layout)
    }

    /**
     * RecyclerViewのviewHolderを生成する時に呼び出す
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OtherFunctionViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.row_other_functions,
                parent,
                false
            )
        return OtherFunctionViewHolder(view)
    }

    /**
     * RecyclerViewにレイアウト表示する時に呼び出す
     */
    override fun onBindViewHolder(holder: OtherFunctionViewHolder, position: Int) {

        val currentItem = itemList[position]
        // The VERSION row hides its arrow and appends AppSettings.latestAppVersion to its title;
        // every other row shows the arrow and its plain title.
        holder.arrowImage.visibility = when (currentItem) {
            OtherFunctionsItem.VERSION -> View.GONE
            else -> View.VISIBLE
        }
        val otherFunctionsTitleText = context.getString(currentItem.titleId)
        val newText = when (currentItem) {
            OtherFunctionsItem.VERSION -> otherFunctionsTitleText + AppSettings.latestAppVersion
            else -> otherFunctionsTitleText
        }
        holder.listItemTitle.text = newText


        // The position bound here is an index into itemList and is what the listener receives.
        holder.cellLayout.setOnClickListener { listener.onItemClickListener(position) }

    }

    /**
     * Adapter.getItemCount()をオーバーライド
     */
    override fun getItemCount(): Int {
        // The count comes from whichever array was chosen at creation.
        return itemList.size
    }
}
