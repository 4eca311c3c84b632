/*
 * Builds the drugstore top screen. onViewCreated sets the toolbar title and wires two buttons.
 * Each button first sends an analytics event. One then navigates to the in-app prescription path
 * through NautilusNavigation. The other reads a URL from string resources and passes it to
 * CreateSdWebContentsUtil to open a browser. onResume sends a screen-shown event and, like
 * DrugstoreBlankFragment, consumes the shared reauthorization flag by reopening the health care
 * page.
 */
package com.pelsalin.chain.tac01000.view.drugstore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.databinding.FragmentDrugstoreBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.logic.HealthCareViewLogic
import kotlin.jvm.JvmStatic

/**
 * お薬トップ画面です。
 */
class DrugstoreFragment : Fragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the listeners below can reach
     * the views.
     */
    private lateinit var binding: FragmentDrugstoreBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrugstoreBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolBar.title = getString(R.string.drugstore_title)

            sendPrescriptionButton.setOnClickListener {

                // 処方箋送信タップのAnalyticsイベント送信
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPrescriptionSendingOnly)

                //調剤薬局検索Webへの画面遷移処理です。
                NautilusNavigation.navigate(CoreAppNavigation.SHOP_PRESCRIPTION.path)
            }
            clinicsButton.setOnClickListener {

                // Analytics要件「お薬：オンライン薬局」
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapOnlinePharmacy)

                //オンライン薬局画面への外部ブラウザ遷移処理です。
                activity?.let { activity ->
                    val contentsUtil = CreateSdWebContentsUtil()
                    val url = activity.getString(R.string.clinics_deeplink_url)
                    contentsUtil.transWebBrowser(activity, url)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 画面表示のAnalyticsイベント送信
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowPharmacyPrescriptionTransmissionScreen)

        val ctx = requireContext()
        val infoManager = CreateSdSharedInfoManager(ctx)
        // 再認証に成功して戻った場合の処理です。
        if (infoManager.getBoolean("key_is_success_reauthorization")) {
            // Clearing the flag first stops later resumes from reopening the page.
            // DrugstoreBlankFragment reads the same key, so whichever of the two fragments resumes
            // first consumes it.
            infoManager.setBoolean("key_is_success_reauthorization", false)
            HealthCareViewLogic(ctx).showHealthCarePage()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DrugstoreFragment()
    }

}
