/*
 * Collects member login values from the host activity's intent, shows or hides the password area
 * depending on the update flag, and binds a ViewModel built from those values to the layout. It
 * then reacts to the ViewModel's result string. On success it records analytics, grants the
 * registration prize, and either opens MainActivity directly or first runs a balance query. On
 * failure it shows an error dialog. The intent values must be read before switchPasswordLayout and
 * the ViewModel are created, because both depend on them.
 */
package com.pelsalin.chain.tac01000.view.register

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.databinding.FragmentRegistMemberInformationBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.GetBalanceLogic

class RegisterMemberInformationFragment : Fragment() {

    companion object {
        // パスワード変更フラグ
        const val NEED_UPDATE_PASSWORD = "1"
    }

    private lateinit var binding: FragmentRegistMemberInformationBinding
    /**
     * These four fields hold the intent extras and default to an empty string when an extra is
     * absent, so later comparisons and the ViewModel always receive non-null values.
     */
    private var memberId: String = ""
    private var authCode: String = ""
    private var passwordUpdateFlag: String = ""
    private var mailAddress: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is lateinit, so it must be assigned here before onViewCreated and the
        // observers touch any view.
        binding = FragmentRegistMemberInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolBar.title = getString(R.string.register_member_title)

        // Intentから受け取った値をViewModelへ受け渡し
        val intent = requireActivity().intent
        // A missing extra becomes "", which leaves passwordUpdateFlag unequal to
        // NEED_UPDATE_PASSWORD and hides the password area.
        memberId = intent.getStringExtra("extra_key_member_login_id") ?: ""
        authCode = intent.getStringExtra("extra_key_member_login_auth_code") ?: ""
        passwordUpdateFlag = intent.getStringExtra("extra_key_member_login_password_update_flag") ?: ""
        mailAddress = intent.getStringExtra("extra_key_mail_address") ?: ""

        // パスワード変更フラグに応じて表示を切り替え
        switchPasswordLayout()

        // ViewModelの生成
        val registerMemberInformationViewModel = RegisterMemberInformationViewModel(
            requireContext(), memberId, authCode, passwordUpdateFlag, mailAddress
        )
        // The ViewModel is assigned to the binding before observers are attached, so the layout's
        // bindings and the observers see the same instance.
        binding.registerMemberInformationViewModel = registerMemberInformationViewModel
        observeViewModel(registerMemberInformationViewModel)

        // 「生年月日」押下処理
        setupDatePickerDialog()
    }

    /**
     * 画面再開時呼び出し
     */
    override fun onResume() {
        super.onResume()
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowMembershipInformationRegistrationScreen())
    }

    /**
     * パスワード入力エリア表示制御
     */
    private fun switchPasswordLayout() {
        // Only the exact string "1" shows the password inputs with the password message; an empty
        // string or any other value hides them.
        if (passwordUpdateFlag == NEED_UPDATE_PASSWORD) {
            binding.registerMemberPasswordLayout.visibility = View.VISIBLE
            binding.registerMemberMessage.text =
                getString(R.string.register_member_require_password_message)
        } else {
            binding.registerMemberPasswordLayout.visibility = View.GONE
            binding.registerMemberMessage.text = getString(R.string.register_member_message)
        }
    }

    /**
     * ViewModelのオブザーバー設定
     */
    private fun observeViewModel(viewModel: RegisterMemberInformationViewModel) {
        // ProgressBar監視
        viewModel.showIndicator.observe(viewLifecycleOwner) {
            binding.progressLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        // 会員情報更新実行結果取得
        viewModel.onFinishedRegisterMemberInfo.observe(viewLifecycleOwner) {
            // The result arrives as a plain string, and any value not listed below is ignored
            // without action.
            when (it) {
                "onSuccess" -> {
                    // 保存済みの会員IDを取得してアナリティクスに受け渡す
                    val loginUserUtil = LoginUserUtil()
                    // This local memberId is read from stored preferences rather than taken from
                    // the intent field of the same name, and it hides that field for the rest of
                    // this branch.
                    val memberId =
                        loginUserUtil.getUserData(requireContext(), "pref_key_member_id")

                    // ログイン正常完了イベントを送信（新規会員登録時に該当イベントを送信）
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.DoneLogin())
                    NautilusAnalytics.setUserId(memberId)

                    // 生年月日をユーザープロパティにセット
                    val birthDate: String
                    if (!TextUtils.isEmpty(viewModel.birthDay)) {
                        // The fixed offsets take characters 0–3, 5–6 and 8–9. For example,
                        // "1990/05/03" becomes "19900503". A non-empty value therefore needs at
                        // least 10 characters.
                        val year: String = viewModel.birthDay.substring(0, 4)
                        val month: String = viewModel.birthDay.substring(5, 7)
                        val day: String = viewModel.birthDay.substring(8, 10)
                        birthDate = year + month + day
                    } else {
                        // 生年月日未登録の場合
                        birthDate = ""
                    }
                    // The property is still sent when no birth date was entered, with an empty
                    // string as its value.
                    NautilusAnalytics.setUserProperty(
                        "誕生年月日", birthDate)
                    NautilusAnalytics.sendUserProperty()

                    // 会員登録時の特典付与
                    loginUserUtil.publishPrizeForMemberRegistration()

                    // 残高照会APIを実行
                    val logic = GetBalanceLogic(requireContext())

                    // With an empty member ID or an unsupported card, the balance query is skipped
                    // and the user goes straight to the home screen.
                    if (TextUtils.isEmpty(memberId) || logic.isPrepaidUnsupportedCard(memberId)) {
                        // 会員IDが空、または電子マネー情報をサポートしないカードの場合は以降の残高照会APIは実行しない
                        startActivity(Intent(requireActivity(), MainActivity::class.java))
                        // The tab is selected on the current host activity's navigation view; if
                        // that activity has no view with this ID, the call does nothing.
                        activity?.findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab1

                        // finishAffinity closes this activity and the ones beneath it in the same
                        // affinity, so pressing Back does not return to registration.
                        activity?.finishAffinity()
                        // This ends only the current observer invocation; the observer stays
                        // registered.
                        return@observe
                    }

                    // 残高照会APIを実行
                    val appContext = requireContext().applicationContext
                    // The PIN comes from preferences. The application context is captured above so
                    // the callback can save the balance even if the fragment is no longer
                    // attached.
                    logic.executeGettingBalance(memberId, loginUserUtil.getUserData(requireContext(), "pref_key_pin_code"), object :
                        GetBalanceLogic.GetBalanceCallback {
                        override fun onSuccess(balanceTotal: String) {
                            loginUserUtil.saveBalanceTotal(appContext, balanceTotal)

                            // ホーム画面に遷移する
                            val context = activity ?: return
                            // If the fragment has lost its activity by the time the callback runs,
                            // the balance is still saved but no navigation happens.
                            startActivity(Intent(context, MainActivity::class.java))
                            activity?.findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab1

                            activity?.finishAffinity()
                        }

                        /**
                         * 残高照会APIが正常終了しなかった場合
                         * @param errorText エラー文言
                         */
                        override fun onFailure(errorText: String) {
                            // エラー文言をMainActivityに受け渡し
                            val hostActivity = activity ?: return
                            // MainActivity receives the error text as an extra instead of the
                            // saved balance total.
                            val intent = Intent(hostActivity, MainActivity::class.java)
                            intent.putExtra(
                                "extra_key_balance_total_error_text",
                                errorText
                            )
                            startActivity(intent)
                            activity?.findViewById<BottomNavigationView>(R.id.home_navigation)?.selectedItemId = MainActivity.nav_graph.dest.tab1

                            activity?.finishAffinity()
                        }
                    })
                }
                "onFailure" -> {
                    // エラー文言表示
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.memberUpdateErrorMessage))
                    // A plain failure only shows the dialog, and the user stays on this screen.
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(),
                        viewModel.memberUpdateErrorMessage
                    )
                }
                "onExpiredError" -> {
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.memberUpdateErrorMessage))
                    // For the expired case, pressing OK dismisses the dialog and finishes the host
                    // activity.
                    CreateSdDialogUtil().showErrorOKDialog(
                        requireActivity(),
                        viewModel.memberUpdateErrorMessage
                    ) { dialog, which ->
                        dialog.dismiss()
                        activity?.finish()
                    }
                }
                "onNetworkError" -> {
                    // This network error branch shows its own dialog with a fixed code and sends
                    // no analytics event, unlike the other failure branches.
                    CreateSdDialogUtil().showPointTactixNetworkErrorDialog(
                        requireActivity(),
                        "6003"
                    )
                }
            }
        }
    }

    /**
     * 「生年月日」押下時のデートピッカーダイアログ表示処理
     */
    private fun setupDatePickerDialog() {

        // 生年月日 押下時
        binding.registerMemberNameBirthdayTextView.setOnClickListener {
            // Each tap creates a new picker instance and shows it under the tag
            // "datePickerDialog".
            val datePickerFragment = RegisterMemberDatePickerFragment(requireActivity())
            datePickerFragment.show(parentFragmentManager, "datePickerDialog")
        }
    }
}
