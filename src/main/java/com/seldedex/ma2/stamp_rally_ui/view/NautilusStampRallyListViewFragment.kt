/*
 * Shows published stamp rallies as a list of titles under a toolbar, with a message line for the
 * loading, empty and error states. onCreateView builds the view tree in code, and onStart calls
 * load each time the fragment starts. The success listener replaces stampRallies and the adapter
 * together, so a tap position indexes the same list that is displayed. A tap asks the router for a
 * detail intent that carries the rally id under the detail fragment's key.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.view.NautilusView

/**
 * スタンプラリー一覧: every published rally; a tap opens its detail screen.
 */
class NautilusStampRallyListViewFragment : Fragment() {

    /**
     * Kept in the same order as the adapter rows, so the click handler can map a row position back
     * to its rally.
     */
    internal var stampRallies: List<StampRally> = listOf()
        private set
    internal lateinit var listView: ListView
        private set
    internal lateinit var messageView: TextView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusStampRallyUI.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.listScreenTitle
            // The colour lookup is wrapped in runCatching, so an exception there leaves the
            // default toolbar colours instead of failing onCreateView.
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
        }
        messageView = TextView(context).apply { text = config.listLoadingText }
        listView = ListView(context).apply {
            setOnItemClickListener { _, _, position, _ ->
                val rally = stampRallies.getOrNull(position) ?: return@setOnItemClickListener
                startActivity(
                    NautilusStampRallyUI.router.createIntent(
                        requireContext(),
                        NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
                        bundleOf(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID to rally.stampRallyId)
                    )
                )
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(messageView)
            // Height 0 with weight 1 lets the list take all the vertical space left after the
            // toolbar and the message.
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onStart() {
        super.onStart()
        load()
    }

    /** Loads every published rally. */
    internal fun load() {
        val config = NautilusStampRallyUI.config
        NautilusStamp.getStampRallyList(null, object : NautilusStamp.StampRallyListResponseListener {
            override fun onSuccess(result: MutableList<StampRally>) {
                // The response can arrive after onDestroyView. Without a view, the result is
                // dropped so detached views and requireContext are not touched.
                if (view == null) return
                stampRallies = result
                // For an empty result, the message shows listEmptyStateTitle. Otherwise the
                // message is cleared and hidden so the list sits directly under the toolbar.
                messageView.text = if (result.isEmpty()) config.listEmptyStateTitle else null
                messageView.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
                listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, result.map { it.stampRallyTitle })
            }

            override fun onApiProcessFailure(error: StampApiError) {
                if (view == null) return
                // The failure paths change only the message text; the existing list and adapter
                // are kept.
                messageView.text = error.errorMessage
            }

            override fun onFailure(exception: Exception) {
                if (view == null) return
                messageView.text = config.listLoadErrorTitle
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = NautilusStampRallyListViewFragment()
    }
}
