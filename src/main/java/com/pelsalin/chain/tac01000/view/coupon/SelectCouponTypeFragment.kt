/*
 * Shows a screen with two coupon choices, whose state depends on the user's favourite shops. Once
 * the view exists, it shows a progress layout and requests the favourite shop list. Each outcome
 * of that request (success, API failure or exception) hides the progress layout and sets up both
 * buttons on the UI thread. The special coupon button always opens the coupon list and copies a
 * badge from the main activity. The point coupon button is enabled only for a logged-in member
 * with at least one favourite shop, and then posts the member and shop codes to a web view.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.databinding.FragmentSelectCouponTypeBinding
import com.seldedex.ma2.shop.NautilusFavoriteShopSortOrder
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SelectCouponTypeFragment : Fragment(R.layout.fragment_select_coupon_type) {

    /**
     * Set in onCreateView and read by every other method, so none of them may run before the view
     * is created.
     */
    private lateinit var binding: FragmentSelectCouponTypeBinding

    companion object {
        @JvmStatic
        fun newInstance() = SelectCouponTypeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSelectCouponTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolBar.title = getString(R.string.select_coupon_type_title)
        confirmFavoriteShops()
    }

    override fun onResume() {
        super.onResume()
        // Sent on each resume, so coming back from the screens these buttons open logs the display
        // again.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowCouponSelectionScreen())
    }

    private fun confirmFavoriteShops() {
        // Stays visible until one of the three listener callbacks below hides it.
        switchIndicator(true)
        NautilusShop.getFavoriteShopList(
            sortOrder = NautilusFavoriteShopSortOrder.ASCENDING,
            listener = object : NautilusShop.ShopListResponseListener {
                override fun onSuccess(result: List<Shop>) {
                    // If the fragment is no longer attached, activity is null and nothing here
                    // runs, so the buttons keep their initial state.
                    activity?.runOnUiThread {
                        switchIndicator(false)
                        initSpecialCouponButton()
                        initPointCouponButton(result)
                    }
                }

                override fun onApiProcessFailure(error: ShopApiError) {
                    Log.e("SelectCouponType", "onApiProcessFailure : ${error.errorMessage}")
                    activity?.runOnUiThread {
                        switchIndicator(false)
                        initSpecialCouponButton()
                        // Passing null makes the point coupon button inactive, exactly as an empty
                        // favourite list would.
                        initPointCouponButton(null)
                    }
                }

                override fun onFailure(exception: Exception) {
                    Log.e("SelectCouponType", "onFailure : $exception")
                    activity?.runOnUiThread {
                        switchIndicator(false)
                        initSpecialCouponButton()
                        initPointCouponButton(null)
                    }
                }
            }
        )
    }

    private fun initSpecialCouponButton() {
        binding.selectSpecialCouponButton.setOnClickListener {
            val intent = Intent(requireActivity(), CreateSdCouponListActivity::class.java)
            startActivity(intent)
        }

        // Runs on the main thread but in GlobalScope, outside the fragment's lifecycle. The badge
        // changes only when the host is a MainActivity, and INVISIBLE keeps the badge's space in
        // the layout.
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {
                if (it is MainActivity) {
                    val isShowBadge = it.isShowingTabBadge(1)
                    binding.selectSpecialCouponBadge.visibility =
                        if (isShowBadge) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    private fun initPointCouponButton(favoriteShopList: List<Shop>?) {
        val loginUserUtil = LoginUserUtil()
        val memberId = loginUserUtil.getUserData(requireContext(), "pref_key_member_id")
        // An empty or null member id, or a null or empty shop list, leaves the button inactive
        // with the description shown and any earlier click handler removed.
        if (TextUtils.isEmpty(memberId) || !existFavoriteShop(favoriteShopList)) {
            binding.selectPointCouponDescription.visibility = View.VISIBLE
            binding.selectPointCouponButton.setImageResource(R.drawable.point_coupon_button_inactive)
            binding.selectPointCouponButton.setOnClickListener(null)
        } else {
            binding.selectPointCouponDescription.visibility = View.INVISIBLE
            binding.selectPointCouponButton.setImageResource(R.drawable.point_coupon_button_active)
            binding.selectPointCouponButton.setOnClickListener {
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapThePointCoupon())
                // Builds the POST body with the member entry first, then one formatted entry per
                // favourite shop numbered from 1. For example, two shops give the member entry
                // followed by entries 1 and 2, each carrying that shop's clientShopCd.
                var nscShopCodes = ""
                nscShopCodes += getString(R.string.point_coupon_body_custom_num, memberId)
                // The !! relies on this branch being reached only when existFavoriteShop returned
                // true for this same list.
                favoriteShopList!!.forEachIndexed { index, shop ->
                    val favoriteShopCodes = getString(
                        R.string.point_coupon_body_favorite_shop_cd, index + 1, shop.clientShopCd,
                    )
                    nscShopCodes += favoriteShopCodes
                }
                // Removes the final character of the assembled body, whatever the last formatted
                // entry ends with.
                nscShopCodes = nscShopCodes.dropLast(1)

                val util = CreateSdWebContentsUtil()
                util.transWebViewAndRequestPost(
                    requireActivity(),
                    getString(R.string.point_coupon_site_title),
                    getString(R.string.point_coupon_catalina_url),
                    nscShopCodes,
                )
            }
        }
    }

    private fun existFavoriteShop(favoriteShopList: List<Shop>?): Boolean {
        return !(favoriteShopList == null || favoriteShopList.isEmpty())
    }

    private fun switchIndicator(showIndicator: Boolean) {
        if (showIndicator) {
            binding.progressLayout.isVisible = true
        } else {
            // isGone sets GONE, so the progress layout takes no space once loading ends.
            binding.progressLayout.isGone = true
        }
    }
}
