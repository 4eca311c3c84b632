/*
 * Runs the login screen, either as a first login or as reauthorization, depending on a boolean
 * extra in the host activity's intent. onCreateView sets up the toolbar and reads that flag, and
 * onViewCreated uses it to lock the ID inputs. onViewCreated also binds a new
 * CreateSdLoginViewModel and observes its LiveData. When authentication succeeds, the screen
 * records analytics and fetches the stored member's balance. It then either finishes
 * (reauthorization) or opens MainActivity through transTop, which also finishes the whole task
 * affinity.
 */
package com.pelsalin.chain.tac01000.view.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.databinding.FragmentCreateSdLoginBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.GetBalanceLogic
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity

class CreateSdLoginFragment :  Fragment() {

    private lateinit var binding: FragmentCreateSdLoginBinding

    /**
     * Set in onCreateView and read in onViewCreated and in the balance callback, so it must be
     * assigned before the view is created; it defaults to false.
     */
    var isReauthorization = false

    companion object {
        const val EXTRA_KEY_IS_REAUTHORIZATION = "DbKtPT9HHmp4"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateSdLoginBinding.inflate(inflater, container, false)
        val toolBar = binding.toolBar
        // A missing extra yields false, which means a normal first login with editable ID fields.
        isReauthorization = requireActivity().intent.getBooleanExtra(EXTRA_KEY_IS_REAUTHORIZATION, false)
        toolBar.title = ""

        // Hard cast: a host that is not an AppCompatActivity throws ClassCastException here.
        val activity: AppCompatActivity = activity as AppCompatActivity
        activity.setSupportActionBar(toolBar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)

        val navigationIcon = toolBar.navigationIcon
        navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))

        // Without this the fragment never receives the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new instance is built on each view creation, so its state lasts only as long as this
        // view.
        val viewModel = CreateSdLoginViewModel(view.context, requireActivity())

        if (isReauthorization) {
            binding.titleHead.text = getString(R.string.login_reauthorization_title)
        } else {
            binding.titleHead.text = getString(R.string.login_title)
        }

        if (isReauthorization) {
            val loginUtil = LoginUserUtil()
            // Fills the ID from the stored member ID and then disables the ID field and both
            // ID-type radios, so reauthorization reuses that ID unchanged.
            viewModel.id = loginUtil.getUserData(requireContext(), "pref_key_member_id")

            binding.loginIdEditText.isEnabled = false
            binding.loginIdRadioPointCard.isEnabled = false
            binding.loginIdRadioMail.isEnabled = false
            binding.loginReauthorizationText.visibility = View.VISIBLE
            binding.confirmationMessageText.visibility = View.VISIBLE
            binding.skipConfirmationButton.visibility = View.VISIBLE
        }

        binding.loginViewModel = viewModel

        observeViewModel(viewModel)

        // 「パスワードを忘れた方はこちら」の下線
        binding.loginForgetButton.paintFlags = binding.loginForgetButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // 「よくあるご質問」の下線
        binding.frequentlyAskedQuestions.paintFlags = binding.frequentlyAskedQuestions.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The radios only swap the field's hint; the binding decides how the chosen type reaches
        // the view model.
        binding.loginIdRadioPointCard.setOnClickListener {
            binding.loginIdEditText.hint = getString(R.string.login_point_card_radio)
        }
        binding.loginIdRadioMail.setOnClickListener {
            binding.loginIdEditText.hint = getString(R.string.login_mail_radio)
        }

        // Skipping opens the favorite shop list and finishes only the current activity.
        binding.skipConfirmationButton.setOnClickListener {
            this.startActivity(Intent(activity, CreateSDFavoriteShopListActivity::class.java))
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first display.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowLoginScreen())
    }

    // ActionBarの戻るボタン押下で画面を終了
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled; the call still falls through to super and returns its
        // result.
        when (item.itemId) {
            android.R.id.home -> {
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun observeViewModel(viewModel: CreateSdLoginViewModel) {
        // Observers use viewLifecycleOwner, so they stop with the view rather than the fragment.
        viewModel.showIndicator.observe(viewLifecycleOwner) { isShow ->
            // ローディング表示
            binding.progressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        }

        // The result arrives as one of three literal strings; any other value is ignored.
        viewModel.onFinishedMemberAuth.observe(viewLifecycleOwner) {
            when (it) {
                "onSuccess" -> {
                    val loginUtil = LoginUserUtil()
                    val memberId = loginUtil.getUserData(requireContext(), "pref_key_member_id")

                    // ログイン成功
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.DoneLogin())
                    NautilusAnalytics.setUserId(memberId)
                    NautilusAnalytics.sendUserProperty()

                    LoginUserUtil().publishPrizeForMemberRegistration()

                    // 残高取得
                    val logic = GetBalanceLogic(requireContext())
                    // プリペイド
                    if (TextUtils.isEmpty(memberId) || logic.isPrepaidUnsupportedCard(memberId)) {
                        transTop(null, null)
                        return@observe
                    }

                    val pinCode = LoginUserUtil().getUserData(requireContext(), "pref_key_pin_code")
                    // The callback is asynchronous, so each branch checks isAdded before calling
                    // requireContext, which throws once the fragment is detached.
                    logic.executeGettingBalance(memberId, pinCode, object : GetBalanceLogic.GetBalanceCallback {
                        override fun onSuccess(balanceTotal: String) {
                            if (!isAdded) return
                            val loginUtil = LoginUserUtil()
                            loginUtil.saveBalanceTotal(requireContext(), balanceTotal)
                            // 再認証時は前画面に戻る
                            if (isReauthorization) {
                                // On reauthorization this stores key_is_success_reauthorization as
                                // true and finishes the activity instead of calling transTop.
                                val sharedInfoManager = CreateSdSharedInfoManager(requireContext())
                                sharedInfoManager.setBoolean("key_is_success_reauthorization", true)

                                // 処理中の画面を終了させる
                                activity?.finish()
                                return
                            }
                            // 画面遷移
                            transTop(null, null)
                        }

                        // A balance failure still navigates to MainActivity and passes errorText
                        // along as an intent extra.
                        override fun onFailure(errorText: String) {
                            if (!isAdded) return
                            // 画面遷移
                            transTop("extra_key_balance_total_error_text", errorText)
                        }
                    })
                }
                "onFailure" -> {
                    // ログイン失敗
                    val responseErrorMessage = viewModel.responseErrorMessage
                    // The same responseErrorMessage is both logged and shown in the OK dialog.
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(responseErrorMessage))
                    CreateSdDialogUtil().showErrorOKDialog(requireActivity(), viewModel.responseErrorMessage)
                }
                "onNetworkError" -> {
                    // 通信エラー
                    CreateSdDialogUtil().showPointTactixNetworkErrorDialog(requireActivity(), "6006")
                }
            }
        }
    }

    /**
     * Starts MainActivity and then calls finishAffinity on the current task. When extraKey and
     * extraValue are both non-null, extraValue is always stored under
     * extra_key_balance_total_error_text, whatever extraKey is.
     */
    fun transTop(extraKey: String?, extraValue: String?){
        val intent = Intent(requireActivity(), MainActivity::class.java)
        if (extraKey != null && extraValue != null) {
            intent.putExtra("extra_key_balance_total_error_text", extraValue)
        }
        this.startActivity(intent)
        // Looks up home_navigation in the current host activity; if the host has none, the tab
        // selection is skipped.
        val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.home_navigation)
        bottomNav?.selectedItemId = MainActivity.nav_graph.dest.tab1

        // finishAffinity closes this activity and every activity below it in the same task, so the
        // back stack no longer holds the login screens.
        activity?.finishAffinity()
    }
}
