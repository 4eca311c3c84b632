/*
 * Shows the user's favourite shops as a paged list under a toolbar with a close button, with a
 * message laid over the list for the loading, error and empty states. onCreateView builds the
 * views and the paging adapter. onViewCreated then starts two coroutines in the view's lifecycle
 * scope. One turns the adapter's refresh load state into the message text. The other fetches the
 * favourite id list once, in the configured sort order, and feeds a Pager over those ids and the
 * latest known location into the adapter. Tapping a row opens the shop detail screen through the
 * router.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.repository.NautilusShopFavoriteShopRepository
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * お気に入り参加ショップ一覧: the favourite ids are fetched once (configured order), then the
 * shops are paged by [NautilusShopFavoriteShopRepository].
 */
class NautilusFavoriteShopListFragment : Fragment() {

    /**
     * Readable within the module but set only here, in onCreateView, so reading it before the view
     * exists throws.
     */
    internal lateinit var recyclerView: RecyclerView
        private set
    internal lateinit var messageView: TextView
        private set
    /**
     * Shared by both coroutines in onViewCreated: one reads its load state and item count, the
     * other submits pages to it.
     */
    private lateinit var adapter: ShopSearchListPagingAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusShop.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.favoriteListScreenTitle
            // Any exception from the colour lookup or the setters is swallowed, so the toolbar
            // keeps its default colours instead of failing view creation.
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            // Closing goes through the activity's back dispatcher, so back callbacks registered by
            // the host still apply.
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        adapter = ShopSearchListPagingAdapter(
            nautilusShopConfig = config,
            placeholder = R.drawable.ma_shop_search_list_cell_no_image,
            onItemClick = object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView> {
                override fun onItemClick(view: View, item: ShopForView) {
                    // The detail intent comes from the router and is given a bundle holding only
                    // the tapped row's shop id.
                    startActivity(
                        NautilusShop.router.routeShopDetail(requireActivity(), NautilusShopDetailNavParams.createBundle(item.shopId))
                    )
                }
            }
        )
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@NautilusFavoriteShopListFragment.adapter
        }
        // Shows the loading text until the first load state arrives.
        messageView = TextView(context).apply { text = config.searchListLoadingText }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            runCatching { setBackgroundColor(NautilusView.color.foundation) }
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The FrameLayout stacks the message on top of the list; the zero height with weight 1
            // gives both all the height below the toolbar.
            addView(FrameLayout(context).apply {
                addView(recyclerView)
                addView(messageView)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusShop.config
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the refresh state is read. NotLoading with zero items shows the empty-state
            // title, and NotLoading with items sets an empty text so the message hides.
            adapter.loadStateFlow.collectLatest { state ->
                when (state.refresh) {
                    is LoadState.Loading -> messageView.text = config.searchListLoadingText
                    is LoadState.Error -> messageView.text = config.searchListLoadErrorTitle
                    is LoadState.NotLoading -> messageView.text =
                        if (adapter.itemCount == 0) config.favoriteListEmptyStateTitle else ""
                }
                // Visibility follows the text, so every branch above only has to set the text.
                messageView.visibility = if (messageView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A config name that is null or unknown to fromOrderConfigName falls back to
            // ASCENDING.
            val sortOrder = NautilusFavoriteShopSortOrder.fromOrderConfigName(config.favoriteListSortOrder)
                ?: NautilusFavoriteShopSortOrder.ASCENDING
            // A failed id fetch is logged through Plank.de and shows the error title, and
            // return@launch skips building the Pager, so the list gets no data.
            val ids = runCatching { NautilusShop.getFavoriteShopIdList(sortOrder) }
                .onFailure(Plank::de)
                .getOrElse {
                    messageView.text = config.searchListLoadErrorTitle
                    return@launch
                }
            // The location may be null, and then the latitude and longitude reach the repository
            // as null strings.
            val location = com.seldedex.ma2.core.NautilusApp.latestLocation
            // initialLoadSize is set to the page size, so the first load is one page instead of
            // Paging's default of three. The factory lambda builds a new repository on every
            // invalidation, all from the ids captured once above. collectLatest drops an older
            // PagingData when a newer one arrives.
            Pager(PagingConfig(pageSize = NautilusShop.favoriteListLoadLimit, initialLoadSize = NautilusShop.favoriteListLoadLimit)) {
                NautilusShopFavoriteShopRepository(ids, location?.latitude?.toString(), location?.longitude?.toString())
            }.flow.collectLatest { adapter.submitData(it) }
        }
    }

    /**
     * Creates the fragment with the given bundle as its arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusFavoriteShopListFragment().apply { arguments = bundle }
    }
}
