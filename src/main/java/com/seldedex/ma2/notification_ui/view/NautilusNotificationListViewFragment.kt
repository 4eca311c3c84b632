/*
 * Shows one push type's history as a paged list built in code, with a RecyclerView under a
 * full-size state view. onViewCreated wires the adapter, sets up the state view's loading, error
 * and empty states, and maps each load state change of the adapter to one of them. It then
 * collects a Pager whose pages come from NautilusNotificationListViewRepository, sized by the
 * configured per-load count. The push type comes from the arguments written by newInstance.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.repository.NautilusNotificationListViewRepository
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 1種類の通知（[NautilusPushType]）の履歴一覧
 *
 * Pages the history through [NautilusNotificationListViewRepository]; loading, empty and error
 * states are shown over the list, and the error state offers a reload.
 */
internal class NautilusNotificationListViewFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var stateView: NautilusListStateView? = null
    private var adapter: NautilusNotificationListItemRecyclerViewAdapter? = null

    private val pushType: NautilusPushType by lazy {
        // A missing argument reads as 0, which matches ALL. Only a number that matches no type,
        // such as 5, falls back to NORMAL.
        NautilusPushType.values().firstOrNull { it.typeValue == requireArguments().getInt(ARG_PUSH_TYPE) }
            ?: NautilusPushType.NORMAL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context).apply {
            setBackgroundColor(NautilusView.color.foundation)
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        stateView = NautilusListStateView(context)
        root.addView(recyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Added second, the state view lies over the list and covers it in the loading, empty and
        // error states.
        root.addView(stateView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = NautilusNotificationListItemRecyclerViewAdapter(
            ImageLoader(requireContext()),
            DIFF_CALLBACK,
            pushType
        )
        adapter = listAdapter
        recyclerView?.adapter = listAdapter

        stateView?.apply {
            loading(null)
            // Reload calls retry on the adapter, which repeats the failed load.
            error(
                title = "通知履歴を取得できませんでした",
                message = "通信環境の良い場所で再度お試しください",
                reloadButtonText = "再読み込み",
                textButtonListener = { listAdapter.retry() }
            )
            empty(
                title = "通知はありません",
                message = null,
                showTextButton = false
            )
        }

        // Only the refresh state drives the overlay: loading and error map directly. A finished
        // refresh shows EMPTY with zero items and LOADED otherwise, whether or not the end was
        // reached, so failures of later pages never show the error state.
        listAdapter.addLoadStateListener { states ->
            val state = when (val refresh = states.refresh) {
                is LoadState.Loading -> ListLoadState.LOADING
                is LoadState.Error -> ListLoadState.ERROR
                is LoadState.NotLoading ->
                    if (refresh.endOfPaginationReached || states.append.endOfPaginationReached) {
                        if (listAdapter.itemCount == 0) ListLoadState.EMPTY else ListLoadState.LOADED
                    } else if (listAdapter.itemCount == 0) {
                        ListLoadState.EMPTY
                    } else {
                        ListLoadState.LOADED
                    }
            }
            stateView?.state(state)
        }

        // The configured page size, which the config keeps at 1 or more; it is 20 by default.
        val limit = NautilusNotificationUi.config.historyListNumberOfMessagesPerLoad
        // The factory builds a new repository each time the Pager needs a fresh PagingSource, such
        // as after a refresh.
        val pager = Pager(PagingConfig(pageSize = limit, enablePlaceholders = false)) {
            NautilusNotificationListViewRepository(0, 0, pushType)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submit when a newer PagingData arrives, and the
            // scope stops collecting along with the view.
            pager.flow.collectLatest { listAdapter.submitData(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter first lets the RecyclerView release it before the references are
        // dropped.
        recyclerView?.adapter = null
        recyclerView = null
        stateView = null
        adapter = null
    }

    companion object {
        private const val ARG_PUSH_TYPE = "ARG_PUSH_TYPE"

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RemoteMessageForView>() {
            // A row is the same item when both pushId and pushIdType match; contents are compared
            // with equals.
            override fun areItemsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView) =
                oldItem.pushId == newItem.pushId && oldItem.pushIdType == newItem.pushIdType

            override fun areContentsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView) =
                oldItem == newItem
        }

        @JvmStatic
        fun newInstance(pushType: NautilusPushType): NautilusNotificationListViewFragment =
            NautilusNotificationListViewFragment().apply {
                // Stored as the type's number, which the pushType lookup above maps back to a
                // type.
                arguments = Bundle().apply { putInt(ARG_PUSH_TYPE, pushType.typeValue) }
            }
    }
}
