/*
 * Shows one content in detail. It reads the content id and type from its arguments, then loads the
 * content and the category list off the main thread. After that it fills the views and wires the
 * action and favourite buttons. The view binding exists only between onCreateView and
 * onDestroyView, so coroutines check it before touching views. Showing the content and tapping its
 * URL each send a log. A favourite toggle sends an analytics event and calls the server. On
 * success it sets the activity result that ContentDetailResultContract reads back for the list.
 */
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.load
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentLogType
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.databinding.FragmentContentDetailBinding
import com.seldedex.ma2.content.util.ContentUtil
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.getNautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * コンテンツ詳細: image, title, publish date, categories, text, an action button for the first URL
 * of the text, and the favourite button. Showing the content sends a view log; a favourite change
 * goes back to the list as the result (content id and its categories).
 */
class ContentDetailFragment : Fragment() {

    /**
     * Nullable backing field. binding throws if used outside the view's lifetime.
     */
    private var _binding: FragmentContentDetailBinding? = null
    private val binding get() = _binding!!

    /**
     * Parsed on first use. A null result makes load close the activity.
     */
    private val params by lazy { ContentDetailNavParams.parse(arguments) }
    /**
     * A getter, so every read uses the module's current config.
     */
    private val config get() = NautilusContent.config

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContentDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            title = config.detailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            (activity as? AppCompatActivity)?.takeIf { it.canGoBack() }?.let { host ->
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { host.onSupportNavigateUp() }
            }
        }
        binding.root.setBackgroundColor(NautilusView.color.foundation)
        // The content stays hidden until show runs. The footer and its shadow stay hidden until a
        // URL is found.
        binding.scroll.visibility = View.INVISIBLE
        binding.footer.visibility = View.GONE
        binding.viewFooterShadow.visibility = View.GONE
        // The footer and the bottom padding view both take the bottom inset, and only one of them
        // shows at a time.
        setup(getNautilusEdgeToEdgeScope()) {
            fitsToTopEdge(binding.toolbar)
            // The footer takes the bottom inset when it shows, the end of the text otherwise.
            fitsToBottomEdge(binding.footer)
            fitsToBottomEdge(binding.scrollPaddingBottom)
        }
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun load() {
        // Without usable arguments the host activity is finished and nothing is fetched.
        val p = params ?: run {
            Plank.w("ContentDetailFragment: no content id/type in the arguments")
            requireActivity().finish()
            return
        }
        binding.loadingView.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // The content and the category list are fetched one after the other inside the
                    // IO block.
                    val content = NautilusContent.getContent(p.contentId, p.contentType)
                    // Category names are decoration: a failed category fetch shows none.
                    val categories = runCatching { NautilusContent.getContentCategoryList() }.getOrDefault(emptyList())
                    content?.let { ContentForView.from(it) to categories.map { item -> CategoryForView(item) } }
                }
            }
            // The view may be destroyed while the fetch runs. In that case the result is dropped.
            val b = _binding ?: return@launch
            b.loadingView.visibility = View.GONE
            result.onSuccess { found ->
                if (found == null) {
                    showLoadError(config.listLoadErrorTitle, config.listLoadErrorMessage)
                } else {
                    show(found.first, found.second)
                    // The view log is sent only once the content is shown.
                    sendLog(found.first, ContentLogType.VIEW_CONTENT)
                }
            }.onFailure {
                Plank.de(it)
                // The server's error message is used when ContentApiError can parse one. Otherwise
                // the configured message shows.
                showLoadError(config.listLoadErrorTitle, ContentApiError.parse(it)?.errorMessage ?: config.listLoadErrorMessage)
            }
        }
    }

    private fun showLoadError(title: String, message: String) {
        NautilusErrorDialogFragment.newInstance(title, message, "閉じる").show(parentFragmentManager, "CONTENT_DETAIL")
    }

    private fun show(item: ContentForView, categoryList: List<CategoryForView>) {
        binding.scroll.visibility = View.VISIBLE

        // The image with the lowest sortNo is shown. A null or empty image list hides the view.
        val image = item.contentImageList?.minByOrNull { it.sortNo }
        binding.imageViewContent.visibility = if (image != null) View.VISIBLE else View.GONE
        image?.let {
            binding.imageViewContent.load(it.imagePath, ImagingUtil.getImageLoader(requireContext()))
        }

        binding.textViewTitle.apply {
            text = item.contentTitle.orEmpty()
            // A null or blank title hides the view.
            visibility = if (item.contentTitle.isNullOrBlank()) View.GONE else View.VISIBLE
            setTextColor(NautilusView.color.onFoundation)
        }
        binding.textViewPublishStartDatetime.apply {
            // The publish start date is reformatted with the configured detail format.
            text = DatetimeUtil.changeFormat(item.publishStartDatetimeText, newFormatString = config.detailPublishDatetimeFormat)
            setTextColor(NautilusView.color.onFoundationModestText)
        }
        val categoryNames = ContentUtil.convertCategoryNameList(item, categoryList)
        binding.textViewCategory.apply {
            // Names are joined with spaces, so categories "News" and "Sale" show as "News Sale".
            text = categoryNames.joinToString(" ")
            visibility = if (categoryNames.isEmpty()) View.GONE else View.VISIBLE
            setTextColor(NautilusView.color.onFoundationModestText)
        }
        binding.textViewContentText.apply {
            text = item.contentText
            setTextColor(NautilusView.color.onFoundation)
        }

        // The URL is searched once per show. The footer with the action button appears only when
        // the text contains one.
        val url = findUrl(item.contentText)
        binding.footer.visibility = if (url != null) View.VISIBLE else View.GONE
        binding.viewFooterShadow.visibility = binding.footer.visibility
        binding.buttonAction.text = config.detailActionButtonText
        binding.buttonAction.setOnClickListener {
            // With no URL the footer is hidden, and a tap does nothing.
            url ?: return@setOnClickListener
            sendLog(item, ContentLogType.TAP_CONTENT_URL)
            try {
                // If no app can open the URL, the error is only logged.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Plank.de(e)
            }
        }

        binding.checkboxFavorite.apply {
            // The listener is cleared before isChecked is set, so restoring the state does not
            // call setFavorite.
            setOnCheckedChangeListener(null)
            visibility = if (config.useFavorite) View.VISIBLE else View.GONE
            if (config.useFavorite) {
                // The checked and unchecked drawables are built only when favourites are on.
                buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                    requireContext(),
                    R.drawable::class.java,
                    "ma_contents_detail_remove_favorite_button",
                    R.drawable.ma_contents_detail_remove_favorite_button,
                    "ma_contents_detail_add_favorite_button",
                    R.drawable.ma_contents_detail_add_favorite_button,
                )
            }
            // A null flag counts as not a favourite.
            isChecked = item.flagFavorite == true
            setOnCheckedChangeListener { button, isChecked -> setFavorite(item, categoryList, isChecked, button as android.widget.CheckBox) }
        }
    }

    /**
     * Sends the favourite change; on success the content goes back to the list as the result, on
     * failure the button goes back and the error dialog shows.
     */
    private fun setFavorite(
        item: ContentForView,
        categoryList: List<CategoryForView>,
        add: Boolean,
        button: android.widget.CheckBox
    ) {
        // The button stays disabled until the server answers, so no second toggle is sent in the
        // meantime.
        button.isEnabled = false
        // The analytics event goes out on the tap, before and regardless of the server result.
        sendFavoriteEvent(item, categoryList, add)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { NautilusContent.setFavoriteContent(item.contentId, add) } }
            // If the view is gone, the result is ignored and the button is left as is.
            if (_binding == null) return@launch
            button.isEnabled = true
            result.onSuccess {
                // The item is updated so later toggles and the result match the server.
                item.flagFavorite = add
                // Each success overwrites the activity result. It carries the content id and its
                // category ids as an int array, empty when it has no categories.
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(KEY_CONTENT_ID, item.contentId)
                        .putExtra(KEY_CATEGORY_ID_LIST, item.categoryIds.orEmpty().toIntArray())
                )
            }.onFailure {
                Plank.de(it)
                // Reverts the box to its old state without triggering a request, then re-wires the
                // listener so the next tap calls setFavorite again.
                button.setOnCheckedChangeListener(null)
                button.isChecked = !add
                button.setOnCheckedChangeListener { b, checked -> setFavorite(item, categoryList, checked, b as android.widget.CheckBox) }
                // The dialog texts and tag depend on whether an add or a remove failed.
                val (title, message) = if (add) {
                    config.addFavoriteFailErrorDialogTitle to config.addFavoriteFailErrorDialogMessage
                } else {
                    config.removeFavoriteFailErrorDialogTitle to config.removeFavoriteFailErrorDialogMessage
                }
                NautilusErrorDialogFragment.newInstance(title, message, "閉じる")
                    .show(parentFragmentManager, if (add) "SET_FAVORITE_CONTENT" else "DELETE_FAVORITE_CONTENT")
            }
        }
    }

    private fun sendFavoriteEvent(item: ContentForView, categoryList: List<CategoryForView>, add: Boolean) {
        val names = ContentUtil.convertCategoryNameList(item, categoryList)
        // COMMON maps to ALL, PRIVATE to PRIVATE and FAVORITE_SHOP to SHOP. A null type sends no
        // type.
        val type = when (item.contentType) {
            ContentType.COMMON -> NautilusBasicAnalyticsEvent.ContentType.ALL
            ContentType.PRIVATE -> NautilusBasicAnalyticsEvent.ContentType.PRIVATE
            ContentType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.ContentType.SHOP
            null -> null
        }
        NautilusAnalytics.sendEvent(
            if (add) NautilusBasicAnalyticsEvent.TapContentsFavoriteAdd(item.contentId, item.contentTitle, names, type)
            else NautilusBasicAnalyticsEvent.TapContentsFavoriteDelete(item.contentId, item.contentTitle, names, type)
        )
    }

    /** Logs are best effort: a failure is only written to the log. */
    private fun sendLog(item: ContentForView, logType: ContentLogType) {
        // Runs in the fragment's lifecycleScope rather than the view's, so it is not cancelled
        // with the view, only with the fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching { NautilusContent.sendContentLog(item.contentId, item.contentType, logType) }
                .onFailure { Plank.de(it) }
        }
    }

    /** The first web URL in [text], or null. */
    private fun findUrl(text: String): String? {
        // Patterns.WEB_URL also matches addresses that have no scheme.
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) {
            matcher.group().let { if (Regex("^[A-Za-z][A-Za-z0-9+.-]*://").containsMatchIn(it)) it else "http://$it" }
        } else {
            null
        }
    }

    /** Result of the detail screen: the content changed there and its categories. */
    data class ContentDetailResult(val contentId: Int, val categoryIdList: List<Int>)

    /** Opens the detail screen; null when nothing was changed there. */
    class ContentDetailResultContract : ActivityResultContract<Intent, ContentDetailResult?>() {
        /**
         * The input intent is launched unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): ContentDetailResult? {
            // A cancelled screen or a result with no data gives null, so the list has nothing to
            // refresh.
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            // A missing content id reads as -1, and a missing category list reads as empty.
            return ContentDetailResult(
                intent.getIntExtra(KEY_CONTENT_ID, -1),
                intent.getIntArrayExtra(KEY_CATEGORY_ID_LIST)?.toList().orEmpty()
            )
        }
    }

    companion object {
        /**
         * The keys are shared by setFavorite, which writes the result, and parseResult, which
         * reads it.
         */
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_CATEGORY_ID_LIST = "categoryIdList"

        /** [params] as made by ContentDetailNavParams.createBundle. */
        @JvmStatic
        fun newInstance(params: Bundle?) = ContentDetailFragment().apply { arguments = params }
    }
}
