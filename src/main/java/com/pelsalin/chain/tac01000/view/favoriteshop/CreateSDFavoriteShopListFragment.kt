/*
 * Shows the user's favorite shops as a list, reloads them each time the screen resumes and opens a
 * shop's detail screen when a row is tapped. onCreateView inflates the binding, makes the toolbar
 * the activity's action bar and builds the adapter. onResume sends an analytics event and calls
 * reloadListView, which requests favorites in ascending order. The result replaces mShopList, and
 * the click handler reads that same field, so a tap maps to the most recently loaded shops.
 */
package com.pelsalin.chain.tac01000.view.favoriteshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.databinding.FragmentCreateSdFavoriteShopListBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateSDFavoriteShopListFragment : Fragment() {

  /**
   * Set in onCreateView; every later method uses it, so none of them may run before the view is
   * created.
   */
  lateinit var binding: FragmentCreateSdFavoriteShopListBinding

  private var mShopList = ArrayList<Shop>()
  /**
   * reloadListView pushes each new non-empty result into this adapter through updateListData.
   */
  lateinit var mAdapter: CreateSDFavoriteShopListViewAdapter

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = FragmentCreateSdFavoriteShopListBinding.inflate(layoutInflater, container, false)

    activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent)
    with(binding.toolBar) {
      title = getString(R.string.favorite_shoo_list_title)
      (activity as AppCompatActivity).setSupportActionBar(this)
      with((activity as AppCompatActivity).supportActionBar) {
        this?.setDisplayHomeAsUpEnabled(true)
      }
      with((activity as AppCompatActivity).supportActionBar) {
        this?.setDisplayShowHomeEnabled(true)
      }
      navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
    }
    // Without this, onOptionsItemSelected would not receive the toolbar's home taps.
    setHasOptionsMenu(true)

    mAdapter = CreateSDFavoriteShopListViewAdapter(mShopList, requireActivity().applicationContext)
    binding.createSdFavoriteShopListView.adapter = mAdapter
    binding.createSdFavoriteShopListView.onItemClickListener =
        AdapterView.OnItemClickListener { _, _, i, _ ->
          mShopList.getOrNull(i)?.let {
            startActivity(NautilusShopDetailActivity.createIntent(requireContext(), it.shopId))
          }
        }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.createSdFavoriteShopSearchShopButton.setOnClickListener {
      NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
    }
  }

  override fun onResume() {
    super.onResume()
    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowFavoriteStoreList())
    // Reloading on every resume refreshes the list after returning from a shop's detail screen or
    // from shop search.
    reloadListView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The up button closes the whole activity, not just this fragment.
      android.R.id.home -> activity?.finish()
    }
    return super.onOptionsItemSelected(item)
  }

  private fun reloadListView() {

    binding.progressLayout.visibility = View.VISIBLE

    // Emptied before the request, so taps find no shop until onSuccess assigns the new result.
    mShopList = ArrayList()
    NautilusShop.getFavoriteShopList(
        null,
        null,
        NautilusFavoriteShopSortOrder.ASCENDING,
        object : NautilusShop.ShopListResponseListener {
          override fun onSuccess(result: List<Shop>) {
            mShopList = result.toCollection(ArrayList())
            // An empty result shows the empty view and hides the list. The adapter is not updated,
            // so it keeps its old rows while they are hidden.
            if (mShopList.isEmpty()) {
              // View changes are made on the main thread through Dispatchers.Main.
              GlobalScope.launch(Dispatchers.Main) {
                binding.createSdFavoriteShopEmptyView.visibility = View.VISIBLE
                binding.createSdFavoriteShopListView.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
              }
            } else {
              GlobalScope.launch(Dispatchers.Main) {
                binding.createSdFavoriteShopEmptyView.visibility = View.GONE
                binding.createSdFavoriteShopListView.visibility = View.VISIBLE
                mAdapter.updateListData(mShopList)
                binding.progressLayout.visibility = View.GONE
              }
            }
          }

          // On either kind of failure, only the progress indicator is hidden, and the list and
          // empty view keep their earlier visibility.
          override fun onFailure(exception: Exception) {
            GlobalScope.launch(Dispatchers.Main) {
              binding.progressLayout.visibility = View.GONE
            }
          }

          override fun onApiProcessFailure(error: ShopApiError) {
            GlobalScope.launch(Dispatchers.Main) {
              binding.progressLayout.visibility = View.GONE
            }
          }
        })
  }
}
