/*
 * A placeholder fragment that opens CampaignWebViewActivity as soon as it is created. When that
 * activity returns RESULT_OK, the fragment switches the host's bottom navigation to tab1.
 */
package com.pelsalin.chain.tac01000.view.campaign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity

/**
 * キャンペーン画面へ遷移するためだけのFragment
 */
class CampaignBlankFragment : Fragment(R.layout.fragment_campaign_blank) {

    /**
     * The factory takes no arguments and is equivalent to calling the constructor.
     */
    companion object {
        @JvmStatic
        fun newInstance(): CampaignBlankFragment {
            return CampaignBlankFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerForActivityResult must be called before the fragment reaches STARTED, and
        // calling it from onCreate meets that. The web view is therefore launched each time this
        // fragment is created.
        transCampaignPage()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun transCampaignPage() {
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // CampaignWebViewActivity sets RESULT_OK on back press, so backing out of the campaign
            // moves the bottom navigation selection to tab1.
            if (it != null && it.resultCode == Activity.RESULT_OK) {
                this.activity?.findViewById<BottomNavigationView>(R.id.home_navigation)
                    ?.selectedItemId = MainActivity.nav_graph.dest.tab1
            }
        }
        val intent = Intent(requireActivity(), CampaignWebViewActivity::class.java)
        launcher.launch(intent)
    }
}
