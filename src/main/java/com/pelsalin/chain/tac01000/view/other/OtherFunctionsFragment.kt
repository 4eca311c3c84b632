/*
 * Shows a list of further functions in a RecyclerView whose rows depend on whether a member id is
 * stored, and sends each tapped row to a browser page, another activity, a navigation action, a
 * dialog or a stored-data change. onViewCreated sets up the toolbar, the list and the adapter's
 * click listener, which turns the reported position back into an OtherFunctionsItem from the same
 * array the login state picked. Tapping my page or withdrawal sets shouldExecuteMemberTPoint, so
 * the next onResume, after the user returns from the browser, runs the MemberTPoint withdrawal
 * check once behind a progress indicator. Logout, whether confirmed by the user or triggered by
 * the withdrawal result, clears the analytics user id and stored user data, then finishes the
 * activity.
 */
package com.pelsalin.chain.tac01000.view.other

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.databinding.FragmentOtherFunctionsBinding
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.MemberTPointLogic

/**
 * 他機能一覧画面用Fragment
 */
class OtherFunctionsFragment : Fragment() {
    // マイページ・退会画面から戻った際にMemberTPoint APIを実行するかのフラグ
    private var shouldExecuteMemberTPoint: Boolean = false

    /**
     * Assigned in onCreateView and read by onViewCreated and switchIndicator; reading it before
     * onCreateView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOtherFunctionsBinding

    /**
     * Companionオブジェクト
     *
     * staticメソッド
     */
    companion object {
        @JvmStatic
        fun newInstance() = OtherFunctionsFragment()
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentOtherFunctionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 各種UIの初期化・設定を行う
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The casts below assume the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        binding.toolBar.title = getString(R.string.other_functions_title)
        (activity as AppCompatActivity).setSupportActionBar(binding.toolBar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        // The navigation icon is read after the up button has been enabled; when it is null, the
        // safe call skips tinting.
        binding.toolBar.navigationIcon?.setTint(
            ContextCompat.getColor(
                requireContext(), R.color.black
            )
        )
        // Without this, onOptionsItemSelected is not called for the home item, and the up arrow
        // would not finish the activity.
        this.setHasOptionsMenu(true)

        // リサイクラービューの各種設定
        binding.otherFunctionsRecyclerview.layoutManager =
            LinearLayoutManager(this.context)
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // relayout of itself.
        binding.otherFunctionsRecyclerview.setHasFixedSize(true)
        val dividerItemDecoration =
            DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
        binding.otherFunctionsRecyclerview.addItemDecoration(dividerItemDecoration)
        // Computed once per view creation; a null or empty member id counts as logged out, because
        // TextUtils.isEmpty is true for both. The same value goes to the adapter and to the click
        // listener, so both use one array even if login state changes later.
        val isLoggedIn: Boolean =
            !TextUtils.isEmpty(LoginUserUtil().getUserData(requireContext(), "pref_key_member_id"))


        //リサイクラーアダプターの設定
        context?.let { context ->
            val adapter = OtherFunctionsAdapter(
                isLoggedIn, context
            )

            // The adapter reports the tapped row's position as id.
            adapter.setOnItemClickListener(object :
                OtherFunctionsAdapter.OnItemClickListener {
                override fun onItemClickListener(id: Int) {
                    // リストアイテム選択時の処理
                    val itemList = if (isLoggedIn) {
                        OtherFunctionsItem.loggedInItemArray
                    } else {
                        OtherFunctionsItem.logoutItemArray
                    }
                    // id is used directly as an index into the array chosen by isLoggedIn, so row
                    // order must match that array; for example, position 0 in the logged-in list
                    // maps to loggedInItemArray[0]. An out-of-range id throws.
                    val item = itemList[id]
                    onCellItemClicked(item)
                }
            })
            binding.otherFunctionsRecyclerview.adapter = adapter
        }

        // Registered disabled, so back presses go to other handlers until it is enabled; tied to
        // viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            // 戻るボタン押下時はアクティビティを終了する
            requireActivity().finish()
        }
    }

    /**
     * マイページ・退会画面から戻った場合は、
     * ここでMemberTPoint APIを実行して、返却値によって処理を実行する
     */
    override fun onResume() {
        super.onResume()
        // Sent on every resume, including each return from the browser.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapOtherScreenDisplay())
        if (shouldExecuteMemberTPoint) {
            // Cleared before the request starts, so a later resume does not rerun the check, even
            // if this request is still pending or fails.
            shouldExecuteMemberTPoint = false
            // Each callback below hides the indicator; for onLogoutMember it stays visible until
            // the dialog's OK is pressed.
            switchIndicator(true)
            val memberId = LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
            val memberTPointLogic = MemberTPointLogic(requireContext())

            // MemberTPoint APIを実行
            memberTPointLogic.executeMemberTPointForWithdrawal(
                memberId,
                object : MemberTPointLogic.MemberTPointCallback {
                    // Success and migrated-member results only hide the indicator; the response
                    // and newMemberId are not used here.
                    override fun onSuccess(response: MemberTPointResponse) {
                        switchIndicator(false)
                    }

                    override fun onMigratedMember(newMemberId: String) {
                        switchIndicator(false)
                    }

                    // 無効なトークンが設定されていた場合の処理
                    override fun onInvalidToken() {
                        switchIndicator(false)
                    }

                    // エラー発生時の処理
                    override fun onFailure(errorMessage: String) {
                        switchIndicator(false)
                    }

                    // ネットワークエラーが発生した場合の処理
                    override fun onNetworkError() {
                        switchIndicator(false)
                        // Only the network-error path tells the user something went wrong;
                        // onFailure and onInvalidToken close silently.
                        CreateSdDialogUtil().showErrorOKDialog(
                            requireActivity(),
                            getString(R.string.dialog_message_withdrawal_network_error)
                        )
                    }

                    // 退会済み会員の場合の処理
                    override fun onLogoutMember(errorMessage: String) {
                        // A logged-out member after the check is treated as a finished withdrawal:
                        // the event and success message come first, and logout runs from the OK
                        // button.
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.WithdrawalCompleted())
                        CreateSdDialogUtil().showErrorOKDialog(
                            requireActivity(),
                            getString(R.string.dialog_message_withdrawal_success),
                            DialogInterface.OnClickListener { _, _ ->
                                switchIndicator(false)
                                logout()
                            })


                    }
                })
        }
    }

    /**
     * Set the visibility of the indicator
     *
     * @param isVisible - True or false depending on visibility behaviours
     */
    private fun switchIndicator(isVisible: Boolean) {
        if (isVisible) {
            binding.progressLayout.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden progress layout takes no space.
            binding.progressLayout.visibility = View.GONE
        }
    }

    /**
     * ToolBarのメニュー
     *
     * @param item 選択されたメニューアイテム
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Up finishes the whole activity rather than popping a fragment, and still falls
                // through to super.
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 各項目タップ時の処理を行う。
     * アイテムの種類で処理を分けている。
     *
     * @param item タップされたセルが保持しているデータモデル
     */
    fun onCellItemClicked(item: OtherFunctionsItem) {
        when (item) {
            OtherFunctionsItem.MY_PAGE -> {
                // マイページ
                shouldExecuteMemberTPoint = true
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapMembersMyPageFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_my_page)
                )
            }
            OtherFunctionsItem.TUTORIAL -> {
                // チュートリアル
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapTheFeaturesOfTheAppFromOtherScreens())
                // 初回チュートリアル画面
                val tutorialIntent: Intent? =
                    NautilusOnboardingNavigation.navigateIntroduction()
                // navigateIntroduction may return null; in that case the tap does nothing beyond
                // the analytics event.
                if (tutorialIntent != null) {
                    startActivity(tutorialIntent)
                }
            }
            OtherFunctionsItem.HOMEPAGE -> {
                // ホームページ
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapWebsiteFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_home_page)
                )
            }
            // Unlike the other browser rows, this one sends no analytics event.
            OtherFunctionsItem.INTERNET_SHOP -> {
                // インターネットショップ
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_internet_shop)
                )
            }

            OtherFunctionsItem.POINT_CATALOG -> {
                // ポイント交換屋
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPointExchangeCatalogFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_catalog_exchange_site)
                )
            }

            OtherFunctionsItem.INQUIRY_TELEPHONE -> {
                // お問い合わせ・電話
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapInquiriesFromOtherScreensCallCenter())
                // Navigation throws IllegalArgumentException if this action is not reachable from
                // the current destination in the nav graph.
                findNavController().navigate(
                    R.id.action_othersFragment_to_othersSecondFragment
                )
            }


            OtherFunctionsItem.USER_POLICY -> {
                // 利用規約
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapTheTermsOfUseFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_user_policy)
                )
            }
            OtherFunctionsItem.PRIVACY_POLICY -> {
                // プライバシーポリシー
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapPrivacyPolicyFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_privacy_policy)
                )
            }
            // Opens the licence list activity from the Play Services OSS licenses library.
            OtherFunctionsItem.OPEN_SOURCE_LICENSE -> {
                // オープンソースライセンス
                startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
            }

            OtherFunctionsItem.WITHDRAWAL -> {
                // 退会
                shouldExecuteMemberTPoint = true
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapWithdrawalFromOtherScreens())
                CreateSdWebContentsUtil().transWebBrowser(
                    requireContext(), getString(R.string.url_withdrawal)
                )
            }

            OtherFunctionsItem.LOGOUT -> {
                // The listener passed here sends the logout event and logs out; it is handed to
                // the OK/cancel dialog helper.
                CreateSdDialogUtil().showErrorOKCancelDialog(
                    requireActivity(),
                    getString(R.string.dialog_message_logout),
                    DialogInterface.OnClickListener { _, _ ->
                        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapLogoutOrTapOKOnTheScreen())
                        logout()
                    }
                )
            }
            OtherFunctionsItem.DELETE_ACCESS_TOKEN -> {
                // Removes only the stored access token; the refresh token and user data stay.
                LoginUserUtil().deleteAccessToken(requireContext())
                Toast.makeText(
                    requireContext(),
                    R.string.message_delete_access_token, Toast.LENGTH_SHORT
                ).show()
            }

            OtherFunctionsItem.DELETE_REFRESH_TOKEN -> {
                // Removes only the stored refresh token; the access token stays.
                LoginUserUtil().deleteRefreshToken(requireContext())
                Toast.makeText(
                    requireContext(),
                    R.string.message_delete_refresh_token, Toast.LENGTH_SHORT
                ).show()
            }

            OtherFunctionsItem.CHANGE_REFRESH_TOKEN -> {
                // Keeps the current access token and replaces the refresh token with a fixed
                // string; the toast says the refresh token was changed to an invalid value.
                LoginUserUtil().saveToken(
                    requireContext(), LoginUserUtil().getAccessToken(requireContext()), "aaaaaaaaaa"
                )
                Toast.makeText(
                    requireContext(),
                    "リフレッシュトークンを不正な値に変更しました", Toast.LENGTH_SHORT
                ).show()
            }

            OtherFunctionsItem.CLEAR_GET_POINT_DATE -> {
                // Rewrites user data with the same member id and total point and an empty fourth
                // value, which the toast describes as deleting the point acquisition date.
                LoginUserUtil().saveUserData(
                    requireContext(),
                    LoginUserUtil().getUserData(requireContext(), "pref_key_member_id"),
                    LoginUserUtil().getUserData(requireContext(), "pref_key_total_point"),
                    ""
                )
                Toast.makeText(
                    requireContext(),
                    "ポイント取得日時を削除しました", Toast.LENGTH_SHORT
                ).show()
            }


            // The version row is display only; tapping it does nothing.
            OtherFunctionsItem.VERSION -> {
                //バージョン情報　何もしない
            }
        }
    }

    /**
     * ログアウト処理
     */
    fun logout() {
        // The analytics user id is cleared before user properties are sent.
        NautilusAnalytics.setUserId("")
        NautilusAnalytics.sendUserProperty()
        LoginUserUtil().deleteUserData(requireContext())
        // With no attached activity, the safe call skips finishing, but the stored data above has
        // already been deleted.
        activity?.finish()
    }
}
