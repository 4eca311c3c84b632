/*
 * Runs the favorites variant of the shared content list screen: favorite-specific texts, a toolbar
 * with a single close action, and edge-to-edge insets. Each time a category change is recorded, it
 * writes the deduplicated changed ids back as the host activity's result. A caller reads them
 * through FavoriteContentListResultContract, which returns them only on RESULT_OK. Detail screens
 * open through an observer that is created in onViewCreated, and any detail result reloads the
 * paged list.
 */
package com.seldedex.ma2.content.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.FavoriteContentListViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

internal class FavoriteContentListFragment : AbstractContentListFragment(
    contentLayoutId = R.layout.fragment_favorite_content_list
) {

    /**
     * viewModels() scopes both models to this fragment, not to the host activity.
     */
    override val viewModel: FavoriteContentListViewModel by viewModels()
    override val categoryViewModel: CategoryListViewModel by viewModels()
    /**
     * This is assigned in onViewCreated. Calling startContentDetailActivity before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var observer: ContentListFragmentLifecycleObserver

    override fun initContentListConfig(): FavoriteContentListConfig = FavoriteContentListConfig()

    /**
     * Every recorded change rewrites the activity result, so the latest list is what returns
     * whenever the activity finishes.
     */
    override fun addModifyCategoryIdList(categoryIdList: List<Int>) {
        super.addModifyCategoryIdList(categoryIdList)
        setResult()
    }

    /**
     * 呼び出し元に変更のあったコンテンツIDリストを返却します。
     */
    private fun setResult() {
        // Duplicates are dropped before packing, so a modifiedCategoryIdList of [3, 5, 3] is
        // returned as [3, 5].
        val intent = Intent()
            .putExtra(RESULT_MODIFY_CONTENT_ID_LIST, modifiedCategoryIdList.distinct().toIntArray())

        requireActivity().setResult(Activity.RESULT_OK, intent)
    }

    override fun startContentDetailActivity(contentDetailActivityIntent: Intent) =
        observer.startContentDetailActivity(contentDetailActivityIntent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer uses the activity's result registry and is bound to this fragment's
        // lifecycle.
        observer = ContentListFragmentLifecycleObserverImpl(
            registry = requireActivity().activityResultRegistry,
        ).also { lifecycle.addObserver(it) }

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
            .apply {
                title = config.favoriteListScreenTitle
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)

                menu.apply {
                    // clear() drops any items already on the menu, so the close item is its only
                    // entry.
                    clear()

                    add(0, MENU_CLOSE, 0, config.listScreenTitle).apply {
                        // ImagingUtil resolves the icon by its name, and the bundled close
                        // drawable is passed in alongside that name.
                        icon = ImagingUtil.getDrawableFromConfig(
                            requireContext(),
                            R.drawable::class.java,
                            "ma_contents_favorite_list_close_button",
                            R.drawable.ma_contents_favorite_list_close_button,
                        )

                        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        // Finishing the host activity returns whatever setResult last stored. If
                        // setResult never ran, the caller gets the default cancelled result.
                        // Returning true marks the click as handled.
                        setOnMenuItemClickListener {
                            requireActivity().finish()
                            true
                        }
                    }
                }
            }

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
            .apply {
                setBackgroundColor(NautilusView.color.foundation)
            }

        // The toolbar takes the top inset and the list takes the bottom inset.
        nautilusEdgeToEdgeScope.setup {
            fitsToTopEdge(toolbar)
            fitsToBottomEdge(recycler)
        }
    }

    override fun onResume() {
        super.onResume()
        // This event is sent on every resume, so coming back from a detail screen logs the list
        // view again.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowContentsFavoriteList())
    }

    private inner class ContentListFragmentLifecycleObserverImpl(
        registry: ActivityResultRegistry
    ) : ContentListFragmentLifecycleObserver(
        registry
    ) {
        /**
         * Any detail result reloads the whole paged list. The returned content and category ids
         * are not used here.
         */
        override fun onContentDetailResult(contentId: Int, categoryIdList: List<Int>) = pagingAdapter.refresh()
    }

    /**
     * Each property is a getter, so it reads config on every access instead of copying values when
     * the object is built.
     */
    protected inner class FavoriteContentListConfig : ContentListConfig {

        override val listLoadingText: String get() =
            config.favoriteListLoadingText

        override val listEmptyTitle: String get() =
            config.favoriteListEmptyStateTitle
        override val listEmptyMessage: String get() =
            config.favoriteListEmptyStateMessage

        override val listEmptyStateShowReloadButton: Boolean get() =
            config.favoriteListEmptyStateShowReloadButton

        override val listErrorTitle: String get() =
            config.favoriteListLoadErrorTitle

        override val listErrorMessage: String get() =
            config.favoriteListLoadErrorMessage

        override val listReloadButtonText: String get() =
            config.favoriteListReloadButtonText
    }

    companion object {
        /**
         * Id of the single close item added to the toolbar menu.
         */
        private const val MENU_CLOSE = Menu.FIRST

        /**
         * Activityからのレスポンスキー
         */
        private const val RESULT_MODIFY_CONTENT_ID_LIST = "modifyContentIdList"

        /**
         * コンストラクター
         */
        @JvmStatic
        fun newInstance() = FavoriteContentListFragment()
    }

    /**
     * Lets a caller launch the favorites list and read back the ids it changed.
     */
    class FavoriteContentListResultContract : ActivityResultContract<Intent, List<Int>?>() {
        /**
         * The caller's intent is launched unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * RESULT_OK with the extra present yields its ids as a list. Any other result code, a null
         * intent or a missing extra yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Int>? = when (resultCode) {
            Activity.RESULT_OK ->
                intent?.getIntArrayExtra(RESULT_MODIFY_CONTENT_ID_LIST)?.toList()

            else -> null
        }
    }

}
