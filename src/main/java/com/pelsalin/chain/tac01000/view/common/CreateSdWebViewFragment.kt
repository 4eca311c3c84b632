package com.pelsalin.chain.tac01000.view.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentCreateSdWebViewBinding
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager

/**
 * Fragment class to display a WebView
 *
 */
open class CreateSdWebViewFragment : Fragment() {

    private lateinit var binding: FragmentCreateSdWebViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCreateSdWebViewBinding.inflate(inflater, container, false)
        val toolbar = binding.toolBar

        setupToolbar(toolbar) // Toolbar setup

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Once the fragment is detached there is no context, and the WebView handles the
                // URL itself.
                val context = context ?: return false
                var ret = false
                request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)

                ret = false
                // Exact string match, so the same page with a query string or fragment does not
                // set the flag.
                if (request.url.toString()
                        .equals(context.getString(R.string.url_point_exchange_finish))
                ) {
                    // Reaching the finish page means the balance must be reloaded
                    CreateSdSharedInfoManager(requireContext())
                        .setReloadBalanceByPointExchange(true)
                    // Both branches return the default result, so the finish page still loads in
                    // this WebView. Only the flag differs.
                    ret = super.shouldOverrideUrlLoading(view, request)
                } else {
                    ret = super.shouldOverrideUrlLoading(view, request)
                }
                return ret
            }
        }
        setupWebView(webView) // WebView setup
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Close the screen when the up button is tapped
            android.R.id.home -> activity?.finish()
        }
        // The activity is finished, but the default result is still returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Toolbar settings
     *
     * @param toolbar
     */
    private fun setupToolbar(toolbar: Toolbar) {
        val title = requireActivity().intent.getStringExtra(EXTRA_KEY_WEB_VIEW_TITLE)
        toolbar.title = title ?: ""

        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            // The up icon exists only after these calls, so the tint below must follow them or
            // navigationIcon is null.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            supportActionBar?.setDisplayShowHomeEnabled(true)

            // color when displaying the return icon returned to the previous screen on the title bar
            toolbar.navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

            // Title text color
            toolbar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            // background color
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            // Without this, onOptionsItemSelected never receives the home item.
            setHasOptionsMenu(true)
        }
    }

    /**
     * Webview settings based on intent extra
     *
     * @param webView
     */
    private fun setupWebView(webView: WebView) {
        // GET is used when the flag extra is absent.
        if (requireActivity().intent.getBooleanExtra(EXTRA_KEY_REQUEST_POST_FLAG, false)) {
            // POST Request
            executePostRequest(webView)
        } else {
            // GET Request
            loadWebViewUrl(webView)
        }
    }

    /**
     * Load a URL using the GET method in a WebView
     *
     * @param webView
     */
    private fun loadWebViewUrl(webView: WebView) {
        val url = requireActivity().intent.getStringExtra(EXTRA_KEY_WEB_VIEW_URL)
        webView.loadUrl(url ?: "")
    }

    /**
     * Send a POST request to a URL
     *
     * @param webView
     */
    private fun executePostRequest(webView: WebView) {
        val url = requireActivity().intent.getStringExtra(EXTRA_KEY_WEB_VIEW_URL) ?: ""

        // Post Body Settings
        val postBody = requireActivity().intent.getStringExtra(EXTRA_KEY_POST_BODY)

        // The body is sent as its UTF-8 bytes. With no body extra, nothing is loaded at all.
        postBody?.toByteArray()?.let {
            // Load webview with url with binary data
            webView.postUrl(url, it)
        }
    }

    /**
     * These extras are read from the hosting activity's intent, not from fragment arguments.
     */
    companion object {
        /**
         * Intent Extra Key value to receive the URL of the WebView screen that needs to be displayed.
         */
        const val EXTRA_KEY_WEB_VIEW_URL = "extra_key_web_view_url"

        /**
         * Intent Extra Key value to receive the title of the WebView screen that needs to be displayed.
         */
        const val EXTRA_KEY_WEB_VIEW_TITLE = "extra_key_web_view_title"

        /**
         * Intent Extra Key value for receiving the POST request flag method
         */
        const val EXTRA_KEY_REQUEST_POST_FLAG = "extra_key_request_post_flag"

        /**
         * Intent Extra Key value for receiving POST request content
         */
        const val EXTRA_KEY_POST_BODY = "extra_key_post_body"
    }
}
