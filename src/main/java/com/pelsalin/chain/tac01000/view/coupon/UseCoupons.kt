/*
 * Checks that the user's selected coupons still exist before using them. When the selected count
 * matches the fetched list, the coupons are sorted and split into newly selected ones and ones
 * already in use. New selections need a confirmation dialog; otherwise the barcode screen opens
 * directly. When the counts differ, the missing ids are removed locally and an expiry error is
 * shown.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.utils.DialogManager
import java.io.Serializable
import kotlinx.coroutines.launch

private suspend fun CreateSdCouponListFragmentTab.useCoupons(
    list: MutableList<Coupon>,
    selectedCouponIds: List<Int>,
    couponsSelectedIds: List<Int>,
    couponsUsingIds: List<Int>
) {
    // check whether every selected coupon is still in the fetched list
    if (selectedCouponIds.size == list.size) {
        val couponsSorted = viewModel.sortCouponToUse(list)
        val listNewSelected = couponsSorted.filter { item ->
            couponsSelectedIds.toSet().contains(item.couponId)
        }.toMutableList()
        val couponUseCombine = couponsSorted.filter { item ->
            couponsUsingIds.toSet().contains(item.couponId)
        }.toMutableList()
        // Any newly selected coupon routes the whole flow through confirmation; useCouponsConfirm
        // then runs in lifecycleScope.
        if (listNewSelected.isNotEmpty()) {
            CreateSdDialogUtil().showConfirmUseCouponDialog(requireActivity()) { dialog, which ->
                lifecycleScope.launch {
                    useCouponsConfirm(list, listNewSelected, couponsSorted)
                }
            }

            // The loading indicator is hidden as soon as the dialog appears, without waiting for
            // the user's answer.
            showLoading(false)
        } else {
            val intent = Intent(requireActivity(), CreateSdCouponBarcodeActivity::class.java)
            intent.putExtra(
                "JxLWuEHy6RuB",
                getCouponBarcodeList(couponUseCombine) as Serializable
            )
            startActivity(intent)
            showLoading(false)
        }
    } else {
        // Collects selected ids absent from the fetched list; for example, selected [1, 2, 5]
        // against fetched ids [1, 2] yields [5].
        val couponIdsNew = mutableListOf<Int>()
        selectedCouponIds.forEach {
            if (!list.map { item -> item.couponId }.contains(it)) {
                couponIdsNew.add(it)
            }
        }

        CreateSdCouponDatabaseHelper.deleteByCouponIds(couponIdsNew)

        DialogManager.showErrorDialog(
            requireActivity(),
            getString(R.string.create_sd_coupon_expired_error_message)
        ) {
            // After the error is dismissed, reloads the visible page through the pager registry,
            // which does nothing if that page isn't registered.
            mPagerAdapter.getCurrentFragment(binding.container.currentItem)?.reloadData()
            viewModel.trackReloadFloating()
        }
        showLoading(false)
    }
}
