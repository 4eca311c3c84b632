/*
 * Shows a web page inside the app in a WebView, with a header bar above it and pull-to-refresh
 * around it. Each instance is built by the companion factories, which put the page data in the
 * fragment arguments; onViewCreated reads that data back, wires up the back key, header, refresh
 * and clients, and then starts the load. The WebView clients come from the parent fragment, then
 * from the activity, then from the factories on NautilusWebHelper, and finally from plain
 * framework clients. onDestroyView clears the binding, the back callback and the progress
 * consumer, so code that runs after it must not touch the views.
 */
package com.seldedex.ma2.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.databinding.FragmentNautilusInAppBrowserBinding
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserClientProviderContract
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import com.seldedex.ma2.view.in_app_browser.inner.NautilusInAppBrowserViewData
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.ContextUtils
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup
import com.seldedex.ma2.view.ktx.WebViewUtils
import java.lang.ref.WeakReference

/**
 * In-app browser 機能を有した WebView を表示する Fragment です。
 *
 * 表示タイトルが指定されていない場合、読み込んだページのタイトルをヘッダーに表示します。
 *
 * フラグメント内で戻るボタンをタップされた場合、ヒストリーを1ページ戻ります。
 * そのヒストリーがない場合は上位の画面へ戻ります。
 *
 * @See [NautilusInAppBrowserViewData]
 */
public class NautilusInAppBrowserFragment : Fragment(),
    NautilusInAppBrowserClientProviderContract {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _binding: FragmentNautilusInAppBrowserBinding? = null
    /**
     * Throws NullPointerException when read outside that window, for example from a late callback.
     */
    private val binding: FragmentNautilusInAppBrowserBinding get() = _binding!!

    /**
     * Kept so onDestroyView can remove the callback, and so the callback can disable itself.
     */
    private var onBackPressed: OnBackPressedCallback? = null

    /**
     * Holds the only strong reference to the progress consumer; the chrome client holds just a
     * WeakReference to it.
     */
    private var progressConsumer: Consumer<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusInAppBrowserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // (1) バックキーの処理
        onBackPressed = requireActivity().onBackPressedDispatcher.addCallback(
            this@NautilusInAppBrowserFragment
        ) {
            // Each back press checks the WebView history first, so one press goes back one page.
            val webView = binding.fniabBrowser
            if (webView.canGoBack()) {
                // In-app browser にてWebページの履歴が存在する場合の処理
                webView.goBack()
            } else {
                // With no history left, the callback disables itself before navigating up, so
                // later back presses go to other callbacks instead of this one.
                onBackPressed?.isEnabled = false
                getAppCompatActivity()?.onSupportNavigateUp()
            }
        }

        // (2) In-app browser エラーメッセージダイアログからのリロード要求
        setFragmentResultListener(REQUEST_RELOAD_ERROR_DIALOG) { _, _ ->
            binding.fniabBrowser.reload()
        }

        // Retrieve view specification
        val viewData = NautilusInAppBrowserViewData.of(requireArguments())

        // (3) ヘッダーバー
        val inAppBrowserHeader = binding.fniabHeader
        // A null title becomes an empty header, and the page title can fill it in later through
        // the callback built below.
        inAppBrowserHeader.title = viewData.viewTitle.orEmpty()
        inAppBrowserHeader.setBackgroundColor(NautilusView.color.topBar)
        inAppBrowserHeader.setTitleTextColor(NautilusView.color.onTopBar)

        // The back arrow and its click listener are added only when ActivityUtils.canGoBack allows
        // it. This click always navigates up and does not step back through WebView history the
        // way the back key does.
        getAppCompatActivity()?.takeIf { ActivityUtils.canGoBack(it) }?.also {
            inAppBrowserHeader.navigationIcon = NautilusColor.getNavigationBackArrowDrawable(inAppBrowserHeader.resources)
            inAppBrowserHeader.setNavigationOnClickListener {
                getAppCompatActivity()?.onSupportNavigateUp()
            }
        }

        // (4) リロード
        binding.fniabRefresher.apply {
            // Adjust the progress spinner to the current theme uses.
            ContextUtils.getColorAccent(requireContext())?.also {
                // When no accent color is found, the spinner keeps its default colors.
                this@apply.setColorSchemeColors(it.data)
            }

            // A pull reloads the current page. The spinner and progress bar are left to the
            // WebViewClient, which gets weak references to both.
            setOnRefreshListener { binding.fniabBrowser.reload() }
        }


        // (5) プログレスバーとWebブラウザー
        val webView = binding.fniabBrowser.apply {
            // Lifecycle handling and helper setup run before the user agent, clients and load
            // below, so the first request uses them.
            WebViewUtils.handleLifecycleEvents(this, viewLifecycleOwner)
            NautilusWebHelper.setupWebView(this)
        }
        // A null user agent leaves the WebView default unchanged.
        if (viewData.userAgent != null) {
            webView.appendUserAgent(viewData.userAgent)
        }
        // The client only gets a weak reference to the consumer. The consumer reads binding each
        // time it is called, so it must not be called after onDestroyView.
        // The fragment keeps the consumer strongly in progressConsumer until onDestroyView.
        val consumer = Consumer<Int> { value ->
            binding.fniabProgress.progress = value
        }
        // The consumer must be stored before it is wrapped, or nothing would keep it reachable.
        progressConsumer = consumer
        // provideWebChromeClient returns a factory, and that factory is called here with the
        // weakly held consumer.
        webView.webChromeClient = provideWebChromeClient().invoke(WeakReference(consumer))

        // The third argument is a title callback only when no usable title was given. For example,
        // a viewTitle of "  " is blank, so loaded page titles replace it, while "Help" stays fixed
        // and null is passed.
        binding.fniabBrowser.webViewClient = provideWebViewClient().invoke(
            WeakReference(binding.fniabProgress),
            WeakReference(binding.fniabRefresher),
            if (viewData.viewTitle.isNullOrBlank())
                {
                    // Writes into binding, so it must only run while the view exists.
                    pageTitle: String? ->
                run {
                    binding.fniabHeader.title = pageTitle.orEmpty()
                }
            } else
                null
        )
        // フォームデータがあればPOSTで、なければ指定URLをそのまま読み込む
        if (viewData.formEncoded.isNullOrBlank()) {
            // formEncoded that is null, empty or only whitespace counts as absent.
            binding.fniabBrowser.loadUrl(viewData.webUrl)
        } else {
            // The body is the form string's bytes in Kotlin's default UTF-8, sent without changes.
            binding.fniabBrowser.postUrl(viewData.webUrl, viewData.formEncoded.orEmpty().toByteArray())
        }

        // (6) SDKが提供するエッジ・トゥ・エッジ
        setup(FragmentUtils.getNautilusEdgeToEdgeScope(this@NautilusInAppBrowserFragment)) {
            // The header takes the top inset and the refresher the bottom inset, so the WebView
            // inside the refresher stays clear of system bars.
            fitsToTopEdge(binding.fniabHeader)
            fitsToBottomEdge(binding.fniabRefresher)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this line, any callback that still reads binding throws.
        _binding = null

        // Removing the callback detaches it from the dispatcher, so a new view registers a fresh
        // one without duplicates.
        onBackPressed?.remove()
        onBackPressed = null
        // Once this reference is gone, the consumer can be collected, and the chrome client's
        // WeakReference can then return null.
        progressConsumer = null
    }

    /**
     * Null when the fragment is detached or its host is not an AppCompatActivity; callers then
     * skip the call.
     */
    private fun getAppCompatActivity(): AppCompatActivity? {
        return (activity as? AppCompatActivity)
    }

    // ==========================================================================
    //  WebViewの設定 外部オーバーライド
    // ==========================================================================
    private val settingsCandidate
            : NautilusInAppBrowserClientProviderContract? by lazy {
        // The parent fragment wins over the activity. The lookup runs once, on first access in
        // onViewCreated, and the result is cached for the fragment's lifetime. requireActivity
        // throws if it is first read while detached.
        parentFragment as? NautilusInAppBrowserClientProviderContract
            ?: requireActivity() as? NautilusInAppBrowserClientProviderContract
    }

/**
* @see NautilusWebHelper
*/
    override fun provideWebChromeClient()
            : (WeakReference<Consumer<Int>>) -> WebChromeClient =
        settingsCandidate
            ?.provideWebChromeClient()
            ?: NautilusWebHelper.webChromeClientFactory
            ?: { WebChromeClient() }

/**
* @see NautilusWebHelper
*/
    override fun provideWebViewClient()
            : (WeakReference<ProgressBar>, WeakReference<SwipeRefreshLayout>,
               ((String?) -> Unit)?) -> WebViewClient =
        settingsCandidate
            ?.provideWebViewClient()
            ?: NautilusWebHelper.webViewClientFactory
            ?: { _, _, _ -> WebViewClient() }

    // ==========================================================================
    //  コンパニオンオブジェクト
    // ==========================================================================

    public companion object {

    /**
     * onViewCreated reads these arguments back with requireArguments, so any instance not made
     * through these factories needs its arguments set before its view is created.
     */
    internal fun newInstance(params: Bundle): NautilusInAppBrowserFragment =
        NautilusInAppBrowserFragment()
            .apply {
                // Setting the arguments here makes the framework save them and restore them when
                // it recreates the fragment.
                arguments = params
            }

    /**
     * In-app browser にてリダイレクタUrlを表示する Fragment のファクトリメソッド
     *
     * @param [redirectKey] In-app browser リダイレクターキー
     * @param [inAppBrowserSetting] In-app browser で使う設定 デフォルト [NautilusInAppBrowserSetting]
     * @param [inAppBrowserOption] In-app browser に渡すオプション 設定 デフォルト [NautilusInAppBrowserOption]
     * @return 指定リダイレクトキー の在処を検索する [NautilusInAppBrowserFragment] のインスタンス
     *
     */
    @JvmStatic
    @JvmOverloads
    public fun newInstanceForRedirector(redirectKey: String,
                                        inAppBrowserSetting: NautilusInAppBrowserSetting
                                        = NautilusInAppBrowserSetting(),
                                        inAppBrowserOption: NautilusInAppBrowserOption
                                        = NautilusInAppBrowserOption()): NautilusInAppBrowserFragment =
        newInstance (
            NautilusInAppBrowserViewData
                .createBundleForRedirector(
                    redirectKey,
                    inAppBrowserSetting,
                    inAppBrowserOption
                )
        )

    /**
     * In-app browser に指定Urlを表示する Fragment のファクトリメソッド
     *
     * @param [url] URL
     * @param [inAppBrowserSetting] In-app browser で使う設定 デフォルト [NautilusInAppBrowserSetting]
     * @param [inAppBrowserOption] In-app browser に渡すオプション 設定 デフォルト [NautilusInAppBrowserOption]
     * @return 指定URLを表示する [NautilusInAppBrowserFragment] のインスタンス
     *
     */
    @JvmStatic
    @JvmOverloads
    public fun newInstanceForWebPage(url: Uri,
                                     inAppBrowserSetting: NautilusInAppBrowserSetting
                                                               = NautilusInAppBrowserSetting(),
                                     inAppBrowserOption: NautilusInAppBrowserOption
                                                               = NautilusInAppBrowserOption()): NautilusInAppBrowserFragment =
        newInstance(
            NautilusInAppBrowserViewData
                .createBundleForWebPage(
                    url,
                    inAppBrowserSetting,
                    inAppBrowserOption)
        )

    // ==========================================================================
    //  定数
    // ==========================================================================

        /** リロードエラー時のメッセージダイアログ */
        public const val REQUEST_RELOAD_ERROR_DIALOG = "REQUEST_RELOAD_ERROR_DIALOG"

    }
}
