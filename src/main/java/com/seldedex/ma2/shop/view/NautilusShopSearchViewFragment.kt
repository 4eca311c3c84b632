package com.seldedex.ma2.shop.view

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.R

/**
 * ストアサーチ画面: asks the host activity (a [NautilusLocationProvider]) for the user's location
 * once, then shows the shop list search. The list is shown whether or not a location came.
 */
class NautilusShopSearchViewFragment : Fragment() {

    /** 取得できた現在地 (未取得・失敗なら null) */
    internal var userLocation: Location? = null
        private set

    private val containerId = R.id.shop_container

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(containerId) != null) return
        val provider = activity as? NautilusLocationProvider
        if (provider == null) {
            showList()
            return
        }
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                userLocation = location
                // The list's search (distance from the user) reads the SDK's latest location.
                NautilusApp.latestLocation = location
                showList()
            }

            override fun onFailureUpdateLocation() {
                showList()
            }
        })
    }

    private fun showList() {
        if (!isAdded || childFragmentManager.findFragmentById(containerId) != null) return
        childFragmentManager.beginTransaction()
            .replace(containerId, NautilusShopSearchListFragment.newInstance(NautilusShopSearchListNavParams.createBundle()))
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopSearchViewFragment().apply { arguments = bundle }
    }
}
