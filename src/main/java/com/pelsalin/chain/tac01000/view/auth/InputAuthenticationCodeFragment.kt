/*
 * Hosts the authentication-code entry screen: it reads the member id and mail address from the
 * host activity's intent, builds an InputAuthenticationCodeViewModel and binds it to the layout so
 * that layout expressions drive input and login. Two LiveData streams from the view model are
 * observed against the view lifecycle. One toggles the progress overlay, and the other carries a
 * string event that decides the outcome: on success it starts RegisterMemberInformationActivity
 * and closes this screen, and on failure or expiry it logs and shows an error dialog. A network
 * error shows a network dialog instead. onCreateView must assign binding before onViewCreated
 * reads it.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentInputAuthenticationCodeBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationActivity
import java.util.regex.Pattern

/**
 * 認証コード入力画面
 * パスワード および 認証コードを入力してメンバーログインを実行し、
 * 成功時は会員情報登録画面に遷移する。
 */

class InputAuthenticationCodeFragment : Fragment() {

    /**
     * Assigned only in onCreateView; onViewCreated and every observer read it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentInputAuthenticationCodeBinding

    // 遷移元から受け取ったmemberId
    private var memberId: String = ""

    // 遷移元から受け取ったmailAddress
    private var mailAddress: String = ""

    /**
     * 認証コード入力画面の初期化。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentInputAuthenticationCodeBinding.inflate(inflater, container, false)

        val toolbar = binding.toolBar
        toolbar.title = getString(R.string.input_auth_code_title)

        // ツールバーの表示制御
        (activity as AppCompatActivity).also { activity ->
            activity.setSupportActionBar(toolbar)
            // Enabling home-as-up makes the toolbar's navigation tap arrive as android.R.id.home
            // in onOptionsItemSelected; the cast above throws if the host is not an
            // AppCompatActivity.
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        // 戻るアイコンの色を黒に
        toolbar
            .navigationIcon
            ?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
        // ツールバーのオプションメニューを制御
        setHasOptionsMenu(true)

        return binding.root
    }

    /**
     * 認証コード入力画面の初期化処理が完了したときに呼び出されます。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing extras become empty strings through orEmpty, so memberId and mailAddress are
        // never null; an empty memberId is still passed to the view model unchanged.
        super.onViewCreated(view, savedInstanceState)
        // 遷移時に設定されたmemberIdを取得
        memberId = requireActivity().intent.getStringExtra("extra_key_kmail_response_id")
            .orEmpty()
        // 遷移時に設定されたmailAddressを取得
        mailAddress = requireActivity().intent.getStringExtra("extra_key_kmail_response_mail")
            .orEmpty()
        // ViewModel生成
        val viewModel = InputAuthenticationCodeViewModel(
            requireContext(),
            requireActivity(),
            memberId,
        )
        // A new view model is built on each view creation, so a recreated view starts with empty
        // authCode and password and the button disabled.
        binding.inputAuthCodeViewModel = viewModel
        // ViewModel監視
        observeViewModel(viewModel)
        // コールセンター電話番号のパターン
        val optOutTelPattern = Pattern.compile(getString(R.string.input_auth_code_call_center_number))
        // Each match of the resource pattern in this view's text becomes a link; the pattern text
        // is read as a regular expression, so any regex metacharacters in the resource take
        // effect.
        val ccMessageView = binding.inputAuthCodeCallCenterMessage
        //CC問い合わせ連絡先リンクを追加
        addLink("tel://0000000000", optOutTelPattern, ccMessageView)
    }

    /**
     * 認証コード入力画面戻りのときに呼び出されます。
     */
    override fun onResume() {
        // Sent on every resume, so coming back from another screen such as the browser opened by
        // the view model logs the screen again.
        super.onResume()
        // 画面遷移ログ
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowAuthenticationCodeInputScreen())
    }

    /**
     * ツールバーのオプションメニューが選択されたときに呼び出されます。
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled; for every item, including home, the result of super is
        // still returned.
        when (item.itemId) {
            android.R.id.home -> {
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * パターンに一致するテキストに指定のリンクを追加
     */
    private fun addLink(link: String, pattern: Pattern, textview: TextView) {
        // The link is passed as the scheme and the transform filter also returns it, so every
        // match gets exactly this URL whatever the matched text; a null match filter accepts all
        // matches.
        Linkify.addLinks(textview, pattern, link, null) { _, _ -> link }
    }

    /**
     * ViewModeの各種イベントを監視して処理を実行。
     */
    private fun observeViewModel(viewModel: InputAuthenticationCodeViewModel) {

        // 処理進行中を表すインジケーター表示
        viewModel.showIndicator.observe(viewLifecycleOwner, Observer { show ->
            with(binding.progressLayout) {
                // Only an explicit true shows the overlay; false or null hides it.
                this.visibility = if (show == true) View.VISIBLE else View.GONE
            }
        })

        // Events are matched against the exact literals set in
        // InputAuthenticationCodeViewModel.authenticate; any other value is ignored. Tying the
        // observer to viewLifecycleOwner removes it when the view is destroyed.
        viewModel.onFinishedMemberLogin.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                // メンバーログイン成功
                "onSuccess" -> {
                    // memberLoginResponse is read here safely because the view model assigns it
                    // before it emits "onSuccess".
                    val intent = Intent(
                        getActivity(),
                        RegisterMemberInformationActivity::class.java
                    ).also { intent ->
                        intent.putExtra(
                            EXTRA_KEY_MEMBER_LOGIN_ID, viewModel.memberLoginResponse.ID
                        )
                        intent.putExtra(
                            EXTRA_KEY_MEMBER_LOGIN_AUTH_CODE, viewModel.memberLoginResponse.AUTH
                        )
                        intent.putExtra(
                            EXTRA_KEY_MEMBER_LOGIN_PASSWORD_UPDATE_FLAG, viewModel.memberLoginResponse.PW_UPD
                        )
                        intent.putExtra(
                            EXTRA_KEY_MAIL_ADDRESS, mailAddress
                        )
                    }
                    // Finishing right after starting the next activity keeps this screen off the
                    // back stack.
                    startActivity(intent)
                    // 現在のactivityを終了
                    activity?.finish()
                }
                // メンバーログインAPIエラー
                "onFailure" -> {
                    //API呼び出し失敗ログを追加
                    NautilusAnalytics.sendEvent(
                        CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.memberLoginErrorMessage))

                    // memberLoginErrorMessage is set by the view model before "onFailure" is
                    // emitted, so it holds this failure's text.
                    CreateSdDialogUtil().showErrorOKDialog(requireActivity(), viewModel.memberLoginErrorMessage)
                }
                // メンバーログインAPIネットワークエラー
                "onNetworkError" -> {
                    // The network callback sets no message, so a fixed code string is passed
                    // instead of memberLoginErrorMessage.
                    CreateSdDialogUtil().showPointTactixNetworkErrorDialog(requireActivity(),
                        "6002")
                }
                // 認証コード有効期限切れ(メンバーログインAPIから)
                "onExpiredError" -> {
                    //API呼び出し失敗ログを追加
                    NautilusAnalytics.sendEvent(
                        CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.memberLoginErrorMessage))

                    // Unlike "onFailure", pressing OK here also ends the activity, so the user
                    // cannot retry with the expired code.
                    CreateSdDialogUtil().showErrorOKDialog(requireActivity(), viewModel.memberLoginErrorMessage) { dialog, _ ->
                        // ダイアログを閉じて画面を終了
                        dialog.dismiss()
                        activity?.finish()
                    }
                }
            }
        })
    }

    /**
     * These keys name the extras put on the RegisterMemberInformationActivity intent; the receiver
     * must read the same strings.
     */
    companion object {
        /**
         * メンバーログインAPI IDパラメータ取得用
         */
        const val EXTRA_KEY_MEMBER_LOGIN_ID = "extra_key_member_login_id"

        /**
         * メンバーログインAPI 認証パラメータ取得用
         */
        const val EXTRA_KEY_MEMBER_LOGIN_AUTH_CODE = "extra_key_member_login_auth_code"

        /**
         * メンバーログインAPI パスワード更新パラメータ取得用
         */
        const val EXTRA_KEY_MEMBER_LOGIN_PASSWORD_UPDATE_FLAG = "extra_key_member_login_password_update_flag"

        /**
         * [RegisterMemberInformationActivity]へ引き継ぎ用メールアドレス パラメータ
         */
        const val EXTRA_KEY_MAIL_ADDRESS = "extra_key_mail_address"

    }
}
