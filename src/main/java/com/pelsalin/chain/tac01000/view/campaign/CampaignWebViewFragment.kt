/*
 * Shows a campaign web page inside a WebView, with its own toolbar and back, forward and reload
 * buttons. Once the view exists, it looks up the stored member ID and asks AccessTokenLogic for an
 * access token. On success it builds the campaign URL from a stored banner URL or a string
 * resource, records it as campaignUri and loads it. Geolocation prompts are granted only when the
 * requesting origin matches campaignUri. A missing member ID or a token failure shows an error
 * dialog that closes the activity.
 */
package com.pelsalin.chain.tac01000.view.campaign

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentCampaignWebViewBinding
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.AccessTokenLogic

class CampaignWebViewFragment : Fragment() {

    private lateinit var binding: FragmentCampaignWebViewBinding
    private lateinit var campaignWebView: WebView
    /**
     * Stays null until the token request succeeds, so any geolocation prompt before then is denied
     * by isCampaignOrigin.
     */
    private var campaignUri: Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCampaignWebViewBinding.inflate(inflater, container, false)

        // ToolBar設定
        val toolBar = binding.toolBar
        setupToolbar(toolBar)

        // WebView設定
        campaignWebView = binding.campaignWebView
        // javaScriptのAllowがFalseのままだと、読み込み先のウェブページでjsが実行されない
        campaignWebView.settings.javaScriptEnabled = true
        campaignWebView.settings.setGeolocationEnabled(true)
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        campaignWebView.webViewClient = WebViewClient()
        campaignWebView.webChromeClient = object : WebChromeClient() {
            // The grant is not retained (last argument false), so each later prompt is checked
            // again against the current campaignUri.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                // キャンペーンサイトのオリジンのみ位置情報取得を許可する（記憶はしない）
                callback.invoke(origin,isCampaignOrigin(origin),false)
            }
        }

        // ボタン設定
        setupButtonEvent()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView so that binding and campaignWebView, which the
        // callbacks use, are already set.
        issueAccessToken()
    }

    override fun onOptionsItemSelected(item : MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // ActionBarに自前のHomeIconを設定しているので、その押下イベント
                activity?.setResult(Activity.RESULT_OK, Intent())
                activity?.finish()
            }
        }
        // The super result is returned even for the home item, after finish has already been
        // requested.
        return super.onOptionsItemSelected(item)
    }

    /**
     * ToolBarの設定
     */
    private fun setupToolbar(toolbar: Toolbar) {
        // ToolBarのベースタイトル
        toolbar.title = getString(R.string.campaign_title)

        // 設定したToolBarをActionBarに
        val activity = activity as AppCompatActivity
        // The host activity must be an AppCompatActivity, or the cast above throws
        // ClassCastException.
        activity.setSupportActionBar(toolbar)
        // ActionBarの戻るButtonを表示する
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // ActionBarのホームを表示する
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)

        // 戻るボタンの色
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(),R.color.white))
        // タイトルテキストの色とBackgroundの設定
        toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        // ToolBarのMenuの設定（アイコン）
        setHasOptionsMenu(true)
    }

    /**
     * ToolBar横のボタン設定
     */
    private fun setupButtonEvent() {
        // 戻るボタン
        binding.campaignWebViewBackButton.setOnClickListener {
            // Without earlier history the button does nothing, rather than leaving the screen.
            if(campaignWebView.canGoBack()) {
                campaignWebView.goBack()
            }
        }
        // 進むボタン
        binding.campaignWebViewForwardButton.setOnClickListener {
            if(campaignWebView.canGoForward()) {
                campaignWebView.goForward()
            }
        }
        // リロードボタン
        binding.campaignWebViewReloadButton.setOnClickListener {
            campaignWebView.reload()
        }
    }

    /**
     * アクセストークン発行
     */
    private fun issueAccessToken() {
        // インジケータを表示
        switchIndicator(showIndicator = true)

        // メンバIDがあるか判定
        val loginUserUtil = LoginUserUtil()
        val MEMBER_ID = loginUserUtil.getUserData(requireContext(), "pref_key_member_id")
        // A null or empty member ID stops the flow before any token request, and the dialog's OK
        // closes the activity.
        if(MEMBER_ID.isNullOrEmpty()) {
            // インジケータを非表示
            switchIndicator(showIndicator = false)
            // エラーダイアログ
            CreateSdDialogUtil().showErrorOKDialog(requireActivity(), getString(R.string.dialog_message_campaign_need_register), { _, _ ->
                // 画面を閉じる
                activity?.setResult(Activity.RESULT_OK, Intent())
                activity?.finish()
            })
            return
        }

        val logic = AccessTokenLogic(requireContext())
        // Both callbacks hide the indicator first, so it never stays visible after the request
        // ends.
        logic.executeAccessToken(MEMBER_ID, object: AccessTokenLogic.AccessTokenCallback {
            override fun onSuccess(accessToken: String) {
                // インジケータを非表示
                switchIndicator(showIndicator = false)

                // キャンペーンウェブサイトを開く
                // キャンペーンのURLが設定されているか
                val url: String
                val loginUserUtil = LoginUserUtil()
                val getUrl = loginUserUtil.getBannerUrl(requireContext())
                // With no banner URL, the resource string is formatted with the token. Otherwise
                // the token is appended as a query, so banner URL B and token T give
                // B?accessToken=T.
                if(getUrl.isNullOrEmpty()) {
                    url = getString(R.string.campaign_site_url, accessToken)
                } else {
                    url = getUrl + "?accessToken=" + accessToken
                }
                // campaignUri is set before loading so that geolocation prompts from the loaded
                // page can be checked against it.
                campaignUri = Uri.parse(url)
                campaignWebView.loadUrl(url)
            }

            override fun onFailure(errorMessage: String) {
                // インジケータを非表示
                switchIndicator(showIndicator = false)
                // エラーダイアログ
                CreateSdDialogUtil().showErrorOKDialog(requireActivity(), errorMessage, { _, _ ->
                    // 画面を閉じる
                    activity?.setResult(Activity.RESULT_OK, Intent())
                    activity?.finish()
                })
            }
        })
    }

    /**
     * インジケータの表示切替
     *
     * @param showIndicator 表示有無
     */
    private fun switchIndicator(showIndicator: Boolean) {
        // GONE rather than INVISIBLE, so the hidden progress layout takes up no space.
        binding.progressLayout.visibility = if(showIndicator) View.VISIBLE else View.GONE
    }

    /**
     * キャンペーンサイトと同一オリジンか判定
     */
    private fun isCampaignOrigin(origin: String?): Boolean {
        // Scheme and host are compared ignoring case, but ports must match exactly. Uri gives -1
        // when no port is written, so host over https compared with host:443 over https gives -1
        // versus 443 and the prompt is denied.
        val campaign = campaignUri ?: return false
        val requested = Uri.parse(origin ?: return false)
        return requested.scheme.equals(campaign.scheme, true) &&
            requested.host.equals(campaign.host, true) &&
            requested.port == campaign.port
    }
}
