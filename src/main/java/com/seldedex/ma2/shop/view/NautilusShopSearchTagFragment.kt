package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.R as coreR
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.ShopSearchTag
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchTagBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchTagViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.getNautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NautilusShopSearchTagFragment: Fragment() {

    private var _binding: FragmentNautilusShopSearchTagBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; outside that window it throws.
     */
    private val binding get() = _binding!!

    private val config: NautilusShopConfig
        get() = NautilusShop.config

    internal val viewModel: ShopSearchTagViewModel by activityViewModels()
    private lateinit var observer: ShopSearchTagFragmentLifecycleObserver
    private var initialShopSearchCondition: ShopSearchConditionExtraValue? = null
    /**
     * requireArguments throws when no Bundle was set, as with the no-argument newInstance.
     */
    private val navParams: NautilusShopSearchTagNavParams by lazy {
        NautilusShopSearchTagNavParams.parse(requireArguments())
    }

    internal val shopSearchTagList = mutableListOf<Pair<ShopSearchTagForView, List<ShopSearchTagForView>>>()

    internal val wovn: WovnPluginWrapper by lazy {
        val activity = requireActivity()
        val applicationContext = activity.applicationContext
        // The plugin is null when the application is not a NautilusWovnConsumer. The activity's
        // simple class name is passed alongside it.
        WovnPluginWrapper((applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin, activity::class.java.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusShopSearchTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is activity-scoped, so the navigation arguments overwrite its selection
        // on every view creation. This must run before setInitialShopSearchCondition, which
        // snapshots these values.
        viewModel.selectedTagMap = navParams.searchParams?.selectedTagMap.orEmpty()
        viewModel.selectedPrefectureCodeList = navParams.searchParams?.selectedPrefectureCodeList.orEmpty()

        setInitialShopSearchCondition()

        // The lifecycle is already past CREATED here, so addObserver runs onCreate immediately and
        // startForResult is assigned before any prefecture click can use it.
        observer = ShopSearchTagFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        lifecycle.addObserver(observer)

        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = NautilusShop.tagFilteringScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The close icon appears only when the activity can go back. Tapping it returns
            // RESULT_CANCELED.
            if (activity != null && activity.canGoBack()) {
                setNavigationIcon(R.drawable.ma_shop_tag_filtering_close_button)
                setNavigationOnClickListener {
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreSearchFilteringScreenClose())
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            // Existing menu items are dropped so the toolbar carries only the clear item.
            menu.clear()
            val item = menu.add(0, MENU_CLEAR, 0, config.tagFilteringClearButtonTitle).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The title is replaced by a span over its full length, so the clear action is
                // drawn in the link color.
                val origin = SpannableString(this.toString())
                origin.setSpan(ForegroundColorSpan(NautilusView.color.textLink), 0, origin.length, 0)
                title = origin
                // This clears both the prefecture and the tag selections. Returning true consumes
                // the click.
                setOnMenuItemClickListener {
                    viewModel.sendTapDetailSearchScreenClearEvent()
                    viewModel.clearSelectedPrefectureCodeList()
                    viewModel.clearAll()
                    true
                }
            }
        }
        binding.parentLayout.setBackgroundColor(NautilusView.color.foundation)
        //
        // タグ情報
        //
        viewModel.shopSearchTagList
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // The list is rebuilt on every emission, so it is emptied first to avoid duplicate
                // sections.
                shopSearchTagList.clear()
                // A tag counts as a parent only when its tagId equals its own parentTagId. Parents
                // are ordered by sortNo, and a null emission yields an empty list.
                val tagList: List<ShopSearchTagForView> = it?.filter { tag ->
                    tag.tagId == tag.parentTagId
                }?.sortedBy { tag -> tag.sortNo } ?: listOf()
                val selectedTagMap = viewModel.selectedTagMap
                // Each parent is paired with its children: entries whose tagId differs from
                // parentTagId and whose parentTagId equals the parent's tagId. Children keep their
                // emitted order, and isSelected is rewritten in place from selectedTagMap. For
                // example, with parent 10, children 11 and 12, and selectedTagMap {10: [tag 12]},
                // 11 becomes false and 12 becomes true.
                shopSearchTagList.addAll(
                    tagList.map { tag ->
                        tag to (it?.filter {  v ->
                            v.tagId != v.parentTagId && tag.tagId == v.parentTagId
                        } ?: listOf()).map { v ->
                            selectedTagMap[tag.tagId]?.find { selected -> selected.tagId == v.tagId }?.let {
                                v.isSelected = true
                            } ?: kotlin.run {
                                v.isSelected = false
                            }
                            v
                        }
                    }
                )
                // Each emission replaces the whole composition with one built from the rebuilt
                // list.
                binding.composeContainer.setContent {
                    LazyColumn(
                        modifier = Modifier.scrollable(rememberScrollState(), Orientation.Vertical)
                    ) {
                        // Sections are drawn in the order given by tagFilteringSections.
                        NautilusShop.tagFilteringSections.forEach { section ->
                            when (section) {
                                NautilusTagFilteringSection.PREFECTURE -> {
                                    // Only the first selected prefecture code is shown. With none
                                    // selected, the no-selection text is used.
                                    val item = NautilusPrefectureCode.values().firstOrNull { pref ->
                                        pref.prefectureCode == viewModel.selectedPrefectureCodeList.firstOrNull()
                                    }
                                    // 都道府県選択画面を開く
                                    val onClick: () -> Unit = {
                                        observer.startPrefectureActivity(
                                            Intent(requireContext(), NautilusPrefectureActivity::class.java)
                                        )
                                    }
                                    item {
                                        PrefectureView(
                                            prefectureName = wovn.translate(item?.prefectureName ?: NautilusShop.tagFilteringPrefectureSectionNoSelectionText),
                                            sectionTitle = wovn.translate(NautilusShop.tagFilteringPrefectureSectionHeaderText),
                                            onClick = onClick
                                        )
                                    }
                                }
                                NautilusTagFilteringSection.TAGS -> {
                                    items(shopSearchTagList) { item ->
                                        TagGridView(
                                            numOfGrid = NautilusShop.tagFilteringNumberOfTagColumns,
                                            sectionTitle = wovn.translate(
                                                String.format(
                                                    NautilusShop.tagFilteringTagSectionHeaderFormat,
                                                    item.first.tagName
                                                )
                                            ),
                                            tagsForView = item.second,
                                            wovn = wovn,
                                            onTagSelect = { tag, isSelected ->
                                                onTagSelectChanged(tag.parentTagId, tag, isSelected)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.buttonSubmit.apply {
            text = NautilusShop.tagFilteringSearchButtonTitle
            setBackgroundColor(NautilusView.color.primary)
            setTextColor(NautilusView.color.onPrimary)
            setOnClickListener {
                // The current view-model selection is sent as is, without comparing it to the
                // initial condition.
                finishWithSearchCondition(ShopSearchConditionExtraValue(viewModel.selectedTagMap, viewModel.selectedPrefectureCodeList))
            }
        }

        getNautilusEdgeToEdgeScope(this).setup {
            fitsToTopEdge(binding.toolbar)
            fitsToBottomEdge(binding.buttonSubmitContainer)
        }

        viewModel.error
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // A null value means there is no error to show.
                if (it == null) return@onEach
                val fragment = ShopSearchTagErrorDialogFragment()
                when (it) {
                    // ストアサーチが初期化されていない場合、ストアサーチが利用可能ではない場合のエラーダイアログ文言を表示する
                    is NautilusUninitializedException -> fragment.buildNautilusErrorDialogFragment(
                        title = getString(coreR.string.ma_feature_uninitialized_error_title),
                        message = getString(coreR.string.ma_feature_uninitialized_error_message),
                        closeButtonText = config.tagFilteringErrorDialogCloseButtonText
                    )
                    is NautilusIllegalStateException -> fragment.buildNautilusErrorDialogFragment(
                        title = getString(coreR.string.ma_feature_unavailable_error_title),
                        message = getString(coreR.string.ma_feature_unavailable_error_message),
                        closeButtonText = config.tagFilteringErrorDialogCloseButtonText
                    )
                    else ->  fragment.buildNautilusErrorDialogFragment(
                        title = config.tagFilteringErrorDialogTitle,
                        message = config.tagFilteringErrorDialogLoadErrorMessage,
                        closeButtonText = config.tagFilteringErrorDialogCloseButtonText
                    )
                }
                // Dismissing or cancelling this dialog leaves the screen; see
                // ShopSearchTagErrorDialogFragment.
                fragment.show(parentFragmentManager, "TAG_FILTER_ERROR")

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { isLoading ->
                Plank.dd("loading:" +isLoading)
                binding.progressCircular.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The fetch starts after all collectors are attached.
        viewModel.fetchShopSearchTagList()
    }

    override fun onResume() {
        super.onResume()
        // The event is sent on every resume, including the return from the prefecture screen.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchFilteringScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the view hierarchy, because the fragment can outlive its view.
        _binding = null
    }

    /**
     * The view model and the local list entry are both updated so the tag's isSelected matches the
     * selection. If the parent or child id is not in shopSearchTagList, only the view model
     * changes.
     */
    internal fun onTagSelectChanged(parentTagId: Int, childTag: ShopSearchTagForView, isSelected: Boolean) {
        Plank.d("onSelectChanged[${parentTagId}]:${isSelected}")
        if (isSelected) {
            viewModel.addSelectedTag(parentTagId, childTag)
        } else {
            viewModel.removeSelectedTag(parentTagId, childTag)
        }
        shopSearchTagList.find { pair -> pair.first.tagId == parentTagId }?.second?.find { tag ->
            tag.tagId == childTag.tagId
        }?.apply {
            this.isSelected = isSelected
        }
    }

    private fun setInitialShopSearchCondition() {
        // This is a shallow copy: later changes to the view model's map and list do not reach the
        // snapshot, but the tag lists and tag objects inside are shared.
        val selectedTagMap = mutableMapOf<Int, List<ShopSearchTagForView>>().apply {
            this.putAll(viewModel.selectedTagMap)
        }
        val prefCodeList = mutableListOf<Int>().apply {
            this.addAll(viewModel.selectedPrefectureCodeList)
        }
        initialShopSearchCondition =
            ShopSearchConditionExtraValue(
                selectedTagMap,
                prefCodeList
            )
    }

    /**
     * The Moshi type built here must stay identical to the one in
     * ShopSearchTagResultContract.parseResult, or the result cannot be read back. The Int map keys
     * are written as JSON object names.
     */
    private fun finishWithSearchCondition(shopSearchCondition: ShopSearchConditionExtraValue) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val tagListType = Types.newParameterizedType(MutableList::class.java, ShopSearchTagForView::class.java)
        val selectedTagMapType = Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType, tagListType)
        val adapter = moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(selectedTagMapType)
        val selectedTagJson = adapter.toJson(shopSearchCondition.selectedTagMap)
        requireActivity().apply {
            val intent = Intent().apply {
                putExtra(RESULT_SELECTED_TAG_ID_LIST, selectedTagJson)
                putExtra(RESULT_SELECTED_PREF_CODE_LIST, shopSearchCondition.selectedPrefCodeList.toIntArray())
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The class is inner so the result callback can write to this fragment's view model.
     */
    private inner class ShopSearchTagFragmentLifecycleObserver(private val registry: ActivityResultRegistry): DefaultLifecycleObserver {

        lateinit var startForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // The key "prefecture" is registered on the activity's registry. A null or empty
            // result clears the prefecture selection instead of keeping the old one.
            startForResult = registry.register("prefecture", owner, NautilusPrefectureFragment.PrefectureResultContract()) {
                Plank.dd("ShopSearchTagFragmentLifecycleObserver.callback:${it}")
                if (!it.isNullOrEmpty()) {
                    viewModel.selectedPrefectureCodeList = it
                } else {
                    viewModel.clearSelectedPrefectureCodeList()
                }
            }
        }

        fun startPrefectureActivity(prefectureActivityIntent: Intent) {
            startForResult.launch(prefectureActivityIntent)
        }

    }

    data class ShopSearchConditionExtraValue(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefCodeList: List<Int>
    )

    class ShopSearchTagErrorDialogFragment: NautilusErrorDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            val activity = requireActivity()
            // When hosted in NautilusShopSearchTagActivity, closing the dialog ends the whole
            // screen. Otherwise it pops this fragment from the back stack.
            if (activity is NautilusShopSearchTagActivity) {
                activity.finish()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
    }

    data class ShopSearchTagResult(
        internal val tagMap: Map<Int, List<ShopSearchTagForView>>,
        internal val prefCodeList: List<Int>
    ) {
        /**
         * This is the first code that maps to a known prefecture. Unknown codes are skipped, and
         * the value is null if none match.
         */
        val prefecture = prefCodeList.firstNotNullOfOrNull {
            NautilusPrefectureCode.fromTypeValue(it)
        }
        /**
         * Tags from all parents are flattened in map iteration order. An imagePath that fails to
         * parse becomes null instead of failing the whole result.
         */
        val tags =
            tagMap.values.flatten().map {
                ShopSearchTag(
                    hierarchy = it.hierarchy,
                    tagId = it.tagId,
                    parentTagId = it.parentTagId,
                    tagName = it.tagName,
                    sortNo = it.sortNo,
                    alias = it.alias,
                    imagePath = runCatching {
                        it.imagePath?.let { path->
                            Uri.parse(path)
                        }
                    }.getOrNull()
                )
            }

    }

    /**
     * The caller builds the Intent, and createIntent passes it through unchanged.
     */
    class ShopSearchTagResultContract: ActivityResultContract<Intent, ShopSearchTagResult?>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ShopSearchTagResult? {
            Plank.dd("ShopSearchTagResultContract.parseResult resultCode:${resultCode}")
            // Any result other than RESULT_OK yields null, including the RESULT_CANCELED set by
            // the close button.
            if (resultCode != Activity.RESULT_OK) return null
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val tagListType = Types.newParameterizedType(MutableList::class.java, ShopSearchTagForView::class.java)
            val selectedTagMapType = Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType, tagListType)
            val adapter = moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(selectedTagMapType)

            // A missing extra or malformed JSON falls back to an empty map rather than failing the
            // result.
            val tagMap = intent?.getStringExtra(RESULT_SELECTED_TAG_ID_LIST)?.let { json ->
                try {
                    adapter.fromJson(json)
                } catch (ex: Exception) {
                    null
                }
            } ?: mapOf()

            val prefecturesCode = intent?.getIntArrayExtra(RESULT_SELECTED_PREF_CODE_LIST)?.toList() ?: listOf()
            Plank.dd("ShopSearchTagResultContract.parseResult tagMap:${tagMap} prefCodeList:${prefecturesCode}")
            return ShopSearchTagResult(tagMap, prefecturesCode)
        }
    }

    companion object {

        /**
         * These keys are shared between finishWithSearchCondition and parseResult.
         */
        private const val RESULT_SELECTED_TAG_ID_LIST = "selectedTagIdList"
        private const val RESULT_SELECTED_PREF_CODE_LIST = "selectedPrefectureCodeList"

        private const val MENU_CLEAR = 1

        /**
         * ShopSearchTagFragmentのインスタンスを取得する
         * @param bundle ストアサーチのタグ選択画面のパラメーター
         * @return ShopSearchTagFragmentのインスタンス
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchTagFragment = NautilusShopSearchTagFragment().apply {
            arguments = bundle
        }

        /**
         * ShopSearchTagFragmentのインスタンスを取得する
         * @return ShopSearchTagFragmentのインスタンス
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopSearchTagNavParams.createBundle(selectedTagMap, selectedPrefectureCodeList))"),
            level = DeprecationLevel.ERROR
        )
        /**
         * This overload sets no arguments, so navParams would throw on first use.
         */
        @JvmStatic
        fun newInstance(): NautilusShopSearchTagFragment = NautilusShopSearchTagFragment()
    }
}
