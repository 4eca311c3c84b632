/*
 * Shows the second level of the other-functions menu as a vertical list whose rows open the FAQ
 * page in a browser or the phone dialer. In onViewCreated, the login state read from the stored
 * member id chooses both the adapter mode and the item array that a tapped position is looked up
 * in. onResume sends a display analytics event. Only while shouldExecuteMemberTPoint is set, it
 * also runs a member point request behind a progress overlay; an expired-member result logs the
 * user out and finishes the activity.
 */
package com.pelsalin.chain.tac01000.view.other

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentOtherFunctionsSecondBinding
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.MemberTPointLogic

/**
 * その他第2階層
 */
class OtherFunctionsSecondFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: FragmentOtherFunctionsSecondBinding
    /**
     * One-shot flag: onResume clears it before starting the request, so each time it is set
     * produces at most one point request.
     */
    private var shouldExecuteMemberTPoint = false

    companion object {
        @JvmStatic
        fun newInstance() = OtherFunctionsSecondFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentOtherFunctionsSecondBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolBar.title = getString(R.string.other_functions_title)
        (activity as AppCompatActivity).let {
            it.setSupportActionBar(binding.toolBar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.setDisplayShowHomeEnabled(true)

            // Done after the home button is enabled so the navigation icon exists; if the icon is
            // null, the tint is skipped.
            binding.toolBar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(),
                    R.color.black))

            // The navigation icon goes back through the navigation graph to the first-level other
            // screen instead of finishing the activity.
            binding.toolBar.setNavigationOnClickListener {
                findNavController().navigate(R.id.action_othersSecondFragment_to_othersFragment)
            }
        }

        setHasOptionsMenu(true)

        binding.otherFunctionsRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.otherFunctionsRecyclerview.setHasFixedSize(true)
        binding.otherFunctionsRecyclerview.addItemDecoration(
                DividerItemDecoration(context,
                        LinearLayoutManager.VERTICAL))

        // Logged in means a non-empty member id is stored; null and empty both count as logged
        // out.
        val isLoggedIn = !TextUtils.isEmpty(LoginUserUtil()
                .getUserData(
                        requireContext(),
                        "pref_key_member_id"))
        // The adapter is null when the fragment has no context; the listener is then skipped and
        // the list gets no adapter.
        val adapter = context?.let { OtherFunctionsSecondAdapter(isLoggedIn, it) }

        adapter?.setOnItemClickListener(object :
                OtherFunctionsSecondAdapter.OnItemClickListener{

            override fun onItemClickListener(position: Int) {
                // Uses the same isLoggedIn value that was given to the adapter, and position
                // indexes this array, so it must be below the array's size.
                val arrayItems = if (isLoggedIn) {
                    OtherFunctionsSecondItem.getLoggedInItemArray()
                } else {
                    OtherFunctionsSecondItem.getLogoutItemArray()
                }
                onCellItemClicked(arrayItems[position])
            }

        })

        binding.otherFunctionsRecyclerview.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // アナリティクスの送信
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapOtherScreenDisplay())

        // Cleared before the asynchronous call, so a later resume while the request is still
        // running does not start a second one.
        if (shouldExecuteMemberTPoint) {
            shouldExecuteMemberTPoint = false
            // Every callback below hides the overlay again, so no outcome leaves it showing.
            switchIndicator(true)

            val memberId = LoginUserUtil().getUserData(requireContext(),
                    "pref_key_member_id")
            MemberTPointLogic(requireContext()).executeMemberTPointForWithdrawal(memberId,
                    object : MemberTPointLogic.MemberTPointCallback {

                override fun onSuccess(response: MemberTPointResponse) {
                    switchIndicator(false)

                }

                override fun onInvalidToken() {
                    // トークン切れ
                    switchIndicator(false)
                }

                override fun onLogoutMember(errorMessage: String) {
                    // 会員失効：ログアウト処理
                    switchIndicator(false)
                    // An expired member is logged out, which also finishes the activity.
                    logout()
                }

                override fun onMigratedMember(newMemberId: String) {
                    // 会員ID移行
                    switchIndicator(false)
                }

                override fun onFailure(errorMessage: String) {
                    // 取得失敗
                    switchIndicator(false)
                }

                override fun onNetworkError() {
                    // ネットワークエラー
                    switchIndicator(false)
                    // Only the network error shows a dialog; the other failures just hide the
                    // overlay.
                    CreateSdDialogUtil().showErrorOKDialog(requireActivity(),
                            getString(R.string.dialog_message_withdrawal_network_error))
                }

            } )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes the hosting activity, and the item is still passed to super,
        // whose result is returned.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onCellItemClicked(item:OtherFunctionsSecondItem) {
        // Each branch sends its analytics event before leaving the app for the browser or the
        // dialer.
        when (item) {
            OtherFunctionsSecondItem.QUESTIONS -> {
                // タップよくあるご質問
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapFrequentlyAskedQuestionsFromOtherScreens())

                CreateSdWebContentsUtil().transWebBrowser(requireContext(),
                        getString(R.string.url_questions))
            }
            OtherFunctionsSecondItem.INQUIRY_TELEPHONE -> {
                // タップお問い合わせ（コールセンター）
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapInquiriesFromOtherScreensCallCenter())

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:0120000000")
                })
            }
        }
    }

    private fun switchIndicator(isOn: Boolean){
        if (isOn) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            // GONE also removes the overlay from layout, not just from view.
            binding.progressLayout.visibility = View.GONE
        }
    }

    /**
     * ユーザーログアウト
     */
    fun logout() {
        // analytics : user idの設定
        NautilusAnalytics.setUserId("")
        NautilusAnalytics.sendUserProperty()
        // ログイン情報削除
        LoginUserUtil().deleteUserData(requireContext())
        //データを更新するためにActivityを終了
        activity?.finish()
    }

}
