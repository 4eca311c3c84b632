/*
 * Shows a progress layout and hands HealthCareViewLogic.transHealthCareView a callback that picks
 * what opens next: the health care page, the login view, an error dialog or a shop-search dialog.
 * Each callback method asks a new HealthCareViewLogic to open its screen. The page and login
 * branches also set shouldTransTop. onResume reads that field to switch the bottom navigation to
 * its first item, so coming back from those screens lands on the top tab. Before that check,
 * onResume reads a shared reauthorization flag, clears it and reopens the health care page.
 */
package com.pelsalin.chain.tac01000.view.drugstore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentDrugstoreBlankBinding
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.logic.HealthCareViewLogic
import kotlin.jvm.JvmStatic

/**
 *　お薬タブ用の空のFragmentクラスです。<br>
 *　ヘルスケアとの連携処理を行い、表示後はトップタブへ画面遷移します。
 */
@Suppress("UNUSED_PARAMETER")
class DrugstoreBlankFragment : Fragment(R.layout.fragment_drugstore_blank) {
    private lateinit var binding: FragmentDrugstoreBlankBinding

    /**
     * Only the page and login callbacks set this, and nothing here resets it, so once true, every
     * later resume without the reauthorization flag reselects the top tab.
     */
    private var shouldTransTop = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrugstoreBlankBinding.inflate(inflater, container, false)

        // Each callback except the shop-search one hides this again, so it stays visible while the
        // shop-search dialog is open.
        binding.progressLayout.visibility = View.VISIBLE
        val healthCareViewLogic = HealthCareViewLogic(requireContext())
        // ヘルスケアの連携処理を行い、各画面を表示します。
        healthCareViewLogic.transHealthCareView(object: HealthCareViewLogic.HealthCareViewCallback {

            override fun showHealthCarePage() {
                binding.progressLayout.visibility = View.GONE
                HealthCareViewLogic(requireContext()).showHealthCarePage()
                shouldTransTop = true
            }

            override fun showLoginView() {
                binding.progressLayout.visibility = View.GONE
                HealthCareViewLogic(requireContext()).showLoginView()
                shouldTransTop = true
            }

            // The error branch leaves shouldTransTop unchanged, so closing the dialog and resuming
            // keeps the user on this tab.
            override fun showHealthCareErrorDialog(message: String) {
                binding.progressLayout.visibility = View.GONE
                HealthCareViewLogic(requireContext()).showHealthCareErrorDialog(requireActivity(), message)
            }

            override fun showHealthCareSearchShopDialog() {
                HealthCareViewLogic(requireContext()).showHealthCareSearchShopDialog(requireActivity())
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val ctx = requireContext()
        val infoManager = CreateSdSharedInfoManager(ctx)
        // 再認証に成功して戻った場合の処理です。
        if (infoManager.getBoolean("key_is_success_reauthorization")) {
            // The flag is cleared before the page opens so that this branch runs once per
            // successful reauthorization. Because of the else-if, the top-tab switch is skipped on
            // that resume.
            infoManager.setBoolean(
                "key_is_success_reauthorization",
                false
            )
            HealthCareViewLogic(ctx).showHealthCarePage()
        } else if (shouldTransTop) {
            // If the fragment has no activity or the activity has no view with that id, no tab
            // switch happens.
            activity?.findViewById<BottomNavigationView>(R.id.home_navigation)?.let {
                // The main screen's items carry its tab ids (MainActivity.nav_graph), not the
                // navigation_top resource id: the top tab is the first item.
                it.selectedItemId = it.menu.getItem(0).itemId
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance() = DrugstoreBlankFragment()
    }
}
