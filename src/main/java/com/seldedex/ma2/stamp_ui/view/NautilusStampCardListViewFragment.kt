/*
 * Shows stamp card titles in a ListView and reloads them from NautilusStamp each time the fragment
 * starts. A successful response fills stampCards and the adapter together, so a row's position
 * indexes the matching card. The click handler uses that card to open the detail screen through
 * NautilusStampCardUI. Errors and the empty state appear in the message text above the list.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.view.NautilusView

/**
 * スタンプカード一覧: every published card; a tap opens its detail screen.
 */
class NautilusStampCardListViewFragment : Fragment() {

    /**
     * Kept in the same order as the adapter's rows; replaced only on a successful load.
     */
    internal var stampCards: List<StampCard> = listOf()
        private set
    internal lateinit var listView: ListView
        private set
    internal lateinit var messageView: TextView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusStampCardUI.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.listScreenTitle
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
        }
        // Shows loading text until the first response arrives.
        messageView = TextView(context).apply { text = config.listLoadingText }
        listView = ListView(context).apply {
            setOnItemClickListener { _, _, position, _ ->
                val card = stampCards.getOrNull(position) ?: return@setOnItemClickListener
                startActivity(NautilusStampCardUI.createStampCardDetailIntent(requireContext(), card.stampCardId))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(messageView)
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onStart() {
        super.onStart()
        // Loads on every start, so returning from a detail screen refreshes the list.
        load()
    }

    /** Loads every published card. */
    internal fun load() {
        val config = NautilusStampCardUI.config
        NautilusStamp.getStampCardList(null, object : NautilusStamp.StampCardListResponseListener {
            override fun onSuccess(result: MutableList<StampCard>) {
                // A response arriving after the view is destroyed is dropped instead of updating
                // views no longer shown.
                if (view == null) return
                stampCards = result
                // An empty result shows the empty-state title; otherwise the message is hidden.
                messageView.text = if (result.isEmpty()) config.listEmptyStateTitle else null
                messageView.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
                // Builds a fresh adapter on each load, with one row per card title.
                listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, result.map { it.stampCardTitle })
            }

            override fun onApiProcessFailure(error: StampApiError) {
                if (view == null) return
                // Shows the API's own error message; any previously loaded list stays.
                messageView.text = error.errorMessage
                messageView.visibility = View.VISIBLE
            }

            override fun onFailure(exception: Exception) {
                if (view == null) return
                // Any other failure shows the generic load error title.
                messageView.text = config.listLoadErrorTitle
                messageView.visibility = View.VISIBLE
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = NautilusStampCardListViewFragment()
    }
}
