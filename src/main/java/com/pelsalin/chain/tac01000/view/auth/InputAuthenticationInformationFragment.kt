/*
 * Runs the screen where the user enters a card number, a mail address and an agreement flag. It
 * builds a data-binding ViewModel for the layout and observes its LiveData. One observer toggles
 * the progress overlay, and another reacts to the send result. On success it opens
 * InputAuthenticationCodeActivity with the response ID and ML values. On failure or a network
 * error it shows a dialog instead. A card number passed in the host activity's intent is put into
 * the field once that field has been laid out.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentInputAuthenticationInformationBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil

class InputAuthenticationInformationFragment : Fragment() {

    companion object {
        /**
         * Key read from the hosting activity's intent in onViewCreated; only a non-empty value
         * pre-fills the card number field.
         */
        const val POINT_CARD_NUMBER = "point_card_number"

        /**
         * Keys for the extras that carry the response's ID and ML values to
         * InputAuthenticationCodeActivity.
         */
        const val EXTRA_KEY_KMAIL_RESPONSE_ID       = "extra_key_kmail_response_id"
        const val EXTRA_KEY_KMAIL_RESPONSE_MAIL     = "extra_key_kmail_response_mail"
    }

    /**
     * Assigned in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentInputAuthenticationInformationBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        binding = FragmentInputAuthenticationInformationBinding.inflate(inflater, container, false)

        // ツールバー
        binding.toolBar.title = getString(R.string.input_auth_info_title)
        // The cast throws if the host is not an AppCompatActivity, and the toolbar must become the
        // support action bar before the up-button flags below have any effect.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(binding.toolBar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        appCompatActivity.supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolBar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
        // Without this, taps on the toolbar's up arrow never reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelの生成
        val viewModel = InputAuthenticationInformationViewModel(
                requireContext(),
                requireActivity()
        )
        // ViewModelとXMLをbind
        binding.inputAuthInfoViewModel = viewModel
        // 画面の監視
        observeViewModel(viewModel)

        // 会員IDがnullでも空でも無い場合のみ
        val pointCardNumber = requireActivity().intent.getStringExtra(POINT_CARD_NUMBER)
        // Both null and "" skip the pre-fill.
        if (!pointCardNumber.isNullOrEmpty()) {
            // ポイントカード番号のEditTextに会員IDを入れる
            // View が作成されるまで文字反映を待つ
            binding.inputAuthInfoPointCardNumberEditText.afterMeasured {
                (this as EditText).setText(pointCardNumber)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // アナリティクスの送信
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowDisplayOfAuthenticationInformationInputScreen())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes the whole activity; the event still falls through to super,
            // whose result is returned.
            android.R.id.home -> {
                // アクティビティを終了する
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // viewの高さ幅が取れるまで処理を待つ
    private inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    private fun observeViewModel(viewModel: InputAuthenticationInformationViewModel) {
        // Bound to viewLifecycleOwner so updates stop once this fragment's view is destroyed.
        viewModel.showIndicator.observe(viewLifecycleOwner, {
            binding.progressLayout.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.onFinishedSendAuthInfo.observe(viewLifecycleOwner, {
            // Branches on the string tags the ViewModel posts; any other value does nothing.
            when (it) {
                "onSuccess" -> {
                    // The ViewModel stores the response before posting "onSuccess", so ID and ML
                    // here come from the latest successful call.
                    val intent = Intent(activity, InputAuthenticationCodeActivity::class.java)
                    intent.putExtra(EXTRA_KEY_KMAIL_RESPONSE_ID, viewModel.kMailResponseResponse.ID)
                    intent.putExtra(EXTRA_KEY_KMAIL_RESPONSE_MAIL, viewModel.kMailResponseResponse.ML)

                    startActivity(intent)
                }
                "onFailure" -> {
                    // The message is either the API error text or the member-ID mismatch text,
                    // depending on which ViewModel path posted the failure.
                    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowApiErrorDialog(viewModel.responseErrorMessage))
                    val dialog = CreateSdDialogUtil()
                    dialog.showErrorOKDialog(requireActivity(), viewModel.responseErrorMessage)
                }
                "onNetworkError" -> {
                    val dialog = CreateSdDialogUtil()
                    dialog.showPointTactixNetworkErrorDialog(requireActivity(), "6001")
                }
            }
        })
    }

}
