/*
 * Shows a filter screen where the user picks a prefecture and child tags grouped under parent
 * tags, and returns that choice to the host activity as its result. On view creation the fragment
 * seeds an activity-scoped view model from its navigation arguments, collects the view model's tag
 * list, splits it into top-level sections and their children, marks each child against the
 * selected map and renders the sections with Compose. Taps on cells go through onTagSelectChanged
 * into both the view model and the cached list. The submit button encodes the selection with Moshi
 * into the activity result, and ShopSearchTagResultContract decodes the same extras on the
 * caller's side. A lifecycle observer registers a launcher for the prefecture screen, whose result
 * replaces or clears the selected prefecture codes.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

/**
 * Lives inside an activity that is finished with RESULT_OK and the selection, or with
 * RESULT_CANCELED from the close button. The binding exists only between onCreateView and
 * onDestroyView, so every collector that touches it is tied to viewLifecycleOwner.
 */
class NautilusShopSearchTagFragment: Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentNautilusShopSearchTagBinding? = null
    private val binding get() = _binding!!

    /**
     * Read from NautilusShop.config on each access instead of being cached, so it always reflects
     * the current config object.
     */
    private val config: NautilusShopConfig
        get() = NautilusShop.config

    /**
     * Scoped to the host activity through activityViewModels, so the selection outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    internal val viewModel: ShopSearchTagViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated before the Compose content exists, so the prefecture click handler
     * never sees it uninitialized.
     */
    private lateinit var observer: ShopSearchTagFragmentLifecycleObserver
    /**
     * Snapshot written by setInitialShopSearchCondition; once set, a later onViewCreated on the
     * same instance skips re-seeding the view model from the arguments.
     */
    private var initialShopSearchCondition: ShopSearchConditionExtraValue? = null
    /**
     * Parsed on first access, which is in onViewCreated; requireArguments throws
     * IllegalStateException when the fragment was created without a bundle.
     */
    private val navParams: NautilusShopSearchTagNavParams by lazy {
        NautilusShopSearchTagNavParams.parse(requireArguments())
    }

    /**
     * What the tag sections render: each pair is a top-level tag and its children. The children's
     * isSelected flags are mutated in place, both when the list is rebuilt and when a cell is
     * tapped, and the cells read those flags directly.
     */
    internal val shopSearchTagList = mutableListOf<Pair<ShopSearchTagForView, List<ShopSearchTagForView>>>()

    /**
     * Built lazily on first use; the plugin comes from the application object only when it
     * implements NautilusWovnConsumer, otherwise null is passed. The second argument is the host
     * activity's simple class name.
     */
    internal val wovn: WovnPluginWrapper by lazy {
        val activity = requireActivity()
        val applicationContext = activity.applicationContext
        WovnPluginWrapper((applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin, activity::class.java.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        _binding = FragmentNautilusShopSearchTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is activity-scoped, so the navigation arguments seed its selection only
        // on the first view creation. This must run before setInitialShopSearchCondition, which
        // snapshots these values.
        if (savedInstanceState == null && initialShopSearchCondition == null) {
            // A missing searchParams, map or list resolves to empty, so the screen then starts
            // with nothing selected.
            viewModel.selectedTagMap = navParams.searchParams?.selectedTagMap.orEmpty()
            viewModel.selectedPrefectureCodeList = navParams.searchParams?.selectedPrefectureCodeList.orEmpty()
        }

        // Runs after the seeding above, so the snapshot holds either the argument values or what
        // the view model already had.
        setInitialShopSearchCondition()

        // Adding the observer while the fragment is only CREATED delivers onCreate to it at once,
        // which registers the launcher; ActivityResultRegistry.register with a lifecycle owner is
        // rejected once that owner is STARTED, so this must stay in onViewCreated or earlier.
        observer = ShopSearchTagFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        lifecycle.addObserver(observer)

        // A host that is not an AppCompatActivity gives null here, and then no close icon is set.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = NautilusShop.tagFilteringScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The close icon is set only when canGoBack is true for the host; its click sends an
            // analytics event and finishes the activity with RESULT_CANCELED and no data.
            if (activity != null && activity.canGoBack()) {
                setNavigationIcon(R.drawable.ma_shop_tag_filtering_close_button)
                setNavigationOnClickListener {
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreSearchFilteringScreenClose())
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            // Clearing first leaves the toolbar with exactly one item, the clear action under
            // MENU_CLEAR.
            menu.clear()
            val item = menu.add(0, MENU_CLEAR, 0, config.tagFilteringClearButtonTitle).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The item's string form is wrapped in a SpannableString colored textLink over its
                // whole length and set back as the title.
                val origin = SpannableString(this.toString())
                origin.setSpan(ForegroundColorSpan(NautilusView.color.textLink), 0, origin.length, 0)
                title = origin
                // Sends the analytics event, then clears the prefecture codes and every tag in the
                // view model; returning true consumes the click.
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
                // Rebuilt from scratch on every emission while the view is at least STARTED; a
                // null emission leaves the cached list and the tag sections empty.
                shopSearchTagList.clear()
                // A tag whose tagId equals its own parentTagId is a top-level section, ordered by
                // sortNo. Example: tags (id 1, parent 1, sortNo 2), (id 2, parent 2, sortNo 1) and
                // (id 4, parent 1) give sections 2 then 1.
                val tagList: List<ShopSearchTagForView> = it?.filter { tag ->
                    tag.tagId == tag.parentTagId
                }?.sortedBy { tag -> tag.sortNo } ?: listOf()
                // Read once per emission; taps after this point reach the cached children through
                // onTagSelectChanged instead.
                val selectedTagMap = viewModel.selectedTagMap
                // Each section gets the non-top-level tags whose parentTagId is its tagId, in
                // arrival order. A child is marked selected only when the selected map's entry for
                // its parent holds an entry with the same tagId, and every other child is reset to
                // false. Example: a map of {1: [tag 6]} marks child 6 of section 1 and clears
                // child 4.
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
                // Replaces the whole Compose content on each emission, so all sections recompose
                // from the fresh list.
                binding.composeContainer.setContent {
                    LazyColumn(
                        modifier = Modifier.scrollable(rememberScrollState(), Orientation.Vertical)
                    ) {
                        // Sections appear in the order tagFilteringSections lists them; a section
                        // listed twice is rendered twice.
                        NautilusShop.tagFilteringSections.forEach { section ->
                            when (section) {
                                NautilusTagFilteringSection.PREFECTURE -> {
                                    // Only the first selected code is looked up; an empty list or
                                    // a code no NautilusPrefectureCode entry has leaves item null,
                                    // and the no-selection text is shown.
                                    val item = NautilusPrefectureCode.values().firstOrNull { pref ->
                                        pref.prefectureCode == viewModel.selectedPrefectureCodeList.firstOrNull()
                                    }
                                    // 都道府県選択画面を開く
                                    val onClick: () -> Unit = {
                                        observer.startPrefectureActivity(
                                            Intent(requireContext(), NautilusPrefectureActivity::class.java)
                                        )
                                    }
                                    // The shown name and the header both go through
                                    // translateOrSelf; the Intent for the prefecture screen is
                                    // built only when the row is tapped.
                                    item {
                                        PrefectureView(
                                            selectedPrefName = wovn.translateOrSelf(item?.prefectureName ?: NautilusShop.tagFilteringPrefectureSectionNoSelectionText),
                                            title = wovn.translateOrSelf(NautilusShop.tagFilteringPrefectureSectionHeaderText),
                                            onClick = onClick
                                        )
                                    }
                                }
                                NautilusTagFilteringSection.TAGS -> {
                                    // One grid per section; the header comes from String.format on
                                    // tagFilteringTagSectionHeaderFormat with the parent's name,
                                    // which appears only where the format has a placeholder for
                                    // it. Each tap is routed with the child's own parentTagId.
                                    items(shopSearchTagList) { item ->
                                        TagGridView(
                                            rowSize = NautilusShop.tagFilteringNumberOfTagColumns,
                                            title = wovn.translateOrSelf(
                                                String.format(
                                                    NautilusShop.tagFilteringTagSectionHeaderFormat,
                                                    item.first.tagName
                                                )
                                            ),
                                            childTags = item.second,
                                            wovn = wovn,
                                            onSelectChanged = { tag, isSelected ->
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

        // Submits what the view model holds at tap time, not the initialShopSearchCondition
        // snapshot.
        binding.buttonSubmit.apply {
            text = NautilusShop.tagFilteringSearchButtonTitle
            setBackgroundColor(NautilusView.color.primary)
            setTextColor(NautilusView.color.onPrimary)
            setOnClickListener {
                finishWithSearchCondition(ShopSearchConditionExtraValue(viewModel.selectedTagMap, viewModel.selectedPrefectureCodeList))
            }
        }

        getNautilusEdgeToEdgeScope(this).setup {
            fitsToTopEdge(binding.toolbar)
            fitsToBottomEdge(binding.buttonSubmitContainer)
        }

        // Collected only while the view is at least STARTED; each non-null emission builds and
        // shows a new dialog.
        viewModel.error
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Null means no error to show.
                if (it == null) return@onEach
                // Uninitialized and illegal-state errors use the shared strings from the core
                // module, every other error uses the texts from config; all three use the config's
                // close button text.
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
                // Closing the dialog leaves this screen through ShopSearchTagErrorDialogFragment's
                // handlers.
                fragment.show(parentFragmentManager, "TAG_FILTER_ERROR")

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { isLoading ->
                Plank.dd("loading:" +isLoading)
                // GONE rather than INVISIBLE, so the indicator takes no layout space while hidden.
                binding.progressCircular.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Requested on every view creation, after the collectors above are launched so they are in
        // place to receive the results.
        viewModel.fetchShopSearchTagList()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the prefecture screen.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchFilteringScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; the collectors above stop with viewLifecycleOwner, so none of
        // them reads binding afterwards.
        _binding = null
    }

    /**
     * Keeps the view model and the rendered objects in step: the view model's selected map changes
     * first, then the matching child in shopSearchTagList gets the same flag, so the cell's next
     * recomposition reads the new value. A parent or child id missing from the cached list updates
     * only the view model.
     */
    internal fun onTagSelectChanged(parentTagId: Int, childTag: ShopSearchTagForView, isSelected: Boolean) {
        Plank.d("onSelectChanged[${parentTagId}]:${isSelected}")
        if (isSelected) {
            viewModel.addSelectedTag(parentTagId, childTag)
        } else {
            viewModel.removeSelectedTag(parentTagId, childTag)
        }
        // Example: tapping child 6 of parent 1 on finds the pair whose first.tagId is 1, then
        // child 6 in its list, and sets isSelected to true.
        shopSearchTagList.find { pair -> pair.first.tagId == parentTagId }?.second?.find { tag ->
            tag.tagId == childTag.tagId
        }?.apply {
            this.isSelected = isSelected
        }
    }

    /**
     * Copies the map and list into new collections so later changes to the view model's ones do
     * not reach the snapshot; the inner tag lists and tag objects are shared, not copied.
     */
    private fun setInitialShopSearchCondition() {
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
     * Encodes the tag map as JSON under RESULT_SELECTED_TAG_ID_LIST and the prefecture codes as an
     * int array under RESULT_SELECTED_PREF_CODE_LIST, then finishes the host with RESULT_OK. The
     * Moshi type built here matches the one ShopSearchTagResultContract.parseResult decodes with.
     */
    private fun finishWithSearchCondition(shopSearchCondition: ShopSearchConditionExtraValue) {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val tagListType = Types.newParameterizedType(MutableList::class.java, ShopSearchTagForView::class.java)
        // Keys use the boxed Integer type so Moshi can build a map adapter; JSON object keys are
        // written as strings and read back as Int.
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
     * Bridges to the prefecture screen: the launcher is registered under the key "prefecture" when
     * onCreate is delivered, and its callback writes straight into the activity-scoped view model.
     */
    private inner class ShopSearchTagFragmentLifecycleObserver(private val registry: ActivityResultRegistry): DefaultLifecycleObserver {

        lateinit var startForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // A non-empty result replaces the selected codes; a null or empty one clears them, so
            // coming back with nothing chosen drops any earlier prefecture.
            startForResult = registry.register("prefecture", owner, NautilusPrefectureFragment.PrefectureResultContract()) {
                Plank.dd("ShopSearchTagFragmentLifecycleObserver.callback:${it}")
                if (!it.isNullOrEmpty()) {
                    viewModel.selectedPrefectureCodeList = it
                } else {
                    viewModel.clearSelectedPrefectureCodeList()
                }
            }
        }

        /**
         * startForResult is lateinit, so this throws UninitializedPropertyAccessException if
         * onCreate has not yet been delivered.
         */
        fun startPrefectureActivity(prefectureActivityIntent: Intent) {
            startForResult.launch(prefectureActivityIntent)
        }

    }

    /**
     * Carries a selection from the view model into finishWithSearchCondition, and is also the type
     * of the initialShopSearchCondition snapshot.
     */
    data class ShopSearchConditionExtraValue(
        val selectedTagMap: Map<Int, List<ShopSearchTagForView>>,
        val selectedPrefCodeList: List<Int>
    )

    /**
     * Leaves the tag screen when the error dialog goes away: finishes the activity when it is a
     * NautilusShopSearchTagActivity, otherwise pops the parent fragment manager's back stack.
     */
    class ShopSearchTagErrorDialogFragment: NautilusErrorDialogFragment() {
        /**
         * A cancel is followed by a dismiss on the same DialogFragment, so this flag keeps the
         * exit from running twice; it is not saved across recreation.
         */
        private var closeHandled = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // A dismiss during a configuration change is skipped so the screen stays open; a null
            // activity counts as not changing.
            if (activity?.isChangingConfigurations != true) {
                onDismissDialog()
            }
        }

        /**
         * Runs the exit whatever the configuration state; closeHandled then makes the onDismiss
         * that follows do nothing.
         */
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            if (closeHandled) return
            closeHandled = true
            // Throws IllegalStateException if the dialog is no longer attached to an activity.
            val activity = requireActivity()
            if (activity is NautilusShopSearchTagActivity) {
                activity.finish()
            } else {
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Caller-side view of the parsed result; prefecture and tags are computed once, when the
     * object is constructed.
     */
    data class ShopSearchTagResult(
        internal val tagMap: Map<Int, List<ShopSearchTagForView>>,
        internal val prefCodeList: List<Int>
    ) {
        /**
         * Takes the first code that fromTypeValue maps to a prefecture, skipping codes it returns
         * null for; an empty or all-unknown list gives null.
         */
        val prefecture = prefCodeList.firstNotNullOfOrNull {
            NautilusPrefectureCode.fromTypeValue(it)
        }
        /**
         * Flattens every parent's child list into one list of ShopSearchTag in map iteration
         * order; a tag listed under two parents appears twice.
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
                        // A null path gives a null Uri, and any exception thrown while parsing
                        // becomes null instead of failing the whole result.
                        it.imagePath?.let { path->
                            Uri.parse(path)
                        }
                    }.getOrNull()
                )
            }

    }

    /**
     * Passes the caller's Intent through unchanged and turns the activity result into a
     * ShopSearchTagResult, or into null when the result code is not RESULT_OK.
     */
    class ShopSearchTagResultContract: ActivityResultContract<Intent, ShopSearchTagResult?>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ShopSearchTagResult? {
            Plank.dd("ShopSearchTagResultContract.parseResult resultCode:${resultCode}")
            // A RESULT_CANCELED finish, as the close button sends, gives null here rather than an
            // empty result.
            if (resultCode != Activity.RESULT_OK) return null
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val tagListType = Types.newParameterizedType(MutableList::class.java, ShopSearchTagForView::class.java)
            val selectedTagMapType = Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType, tagListType)
            val adapter = moshi.adapter<Map<Int, List<ShopSearchTagForView>>>(selectedTagMapType)

            // A missing extra, malformed JSON or a null from fromJson all fall back to an empty
            // map, so a bad payload reads as no tags selected.
            val tagMap = intent?.getStringExtra(RESULT_SELECTED_TAG_ID_LIST)?.let { json ->
                try {
                    adapter.fromJson(json)
                } catch (ex: Exception) {
                    null
                }
            } ?: mapOf()

            // A missing int array gives an empty list, which makes prefecture null.
            val prefecturesCode = intent?.getIntArrayExtra(RESULT_SELECTED_PREF_CODE_LIST)?.toList() ?: listOf()
            Plank.dd("ShopSearchTagResultContract.parseResult tagMap:${tagMap} prefCodeList:${prefecturesCode}")
            return ShopSearchTagResult(tagMap, prefecturesCode)
        }
    }

    companion object {

        /**
         * Both finishWithSearchCondition and ShopSearchTagResultContract read these constants, so
         * writer and parser use the same extra keys.
         */
        private const val RESULT_SELECTED_TAG_ID_LIST = "selectedTagIdList"
        private const val RESULT_SELECTED_PREF_CODE_LIST = "selectedPrefectureCodeList"

        /**
         * Item id of the toolbar's only menu item, the clear action.
         */
        private const val MENU_CLEAR = 1

        /**
         * ShopSearchTagFragmentのインスタンスを取得する
         * @param bundle ストアサーチのタグ選択画面のパラメーター
         * @return ShopSearchTagFragmentのインスタンス
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchTagFragment = NautilusShopSearchTagFragment().apply {
            // The bundle is read later, on first access to navParams in onViewCreated.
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
         * DeprecationLevel.ERROR stops any call from compiling; an instance built this way would
         * carry no arguments.
         */
        @JvmStatic
        fun newInstance(): NautilusShopSearchTagFragment = NautilusShopSearchTagFragment()
    }
}

/** The translation of [text], or [text] itself when the plugin gives none. */
private fun WovnPluginWrapper.translateOrSelf(text: String): String = translate(text) ?: text

/**
 * Header followed by one clickable row: an icon, the selected name in a single ellipsized line,
 * and a trailing indicator image. The row shows no ripple since indication is null, and a null
 * onClick makes the tap do nothing.
 */
@Composable
fun PrefectureView(
    selectedPrefName: String,
    title: String,
    onClick: (() -> Unit)? = null,
) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    )
    {
        HeaderView(title)

        // Remembered so the same interaction source survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }

        Row(
            modifier = Modifier
                .fillMaxWidth().wrapContentHeight()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onClick?.invoke()
                }
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ma_shop_tag_filtering_prefecture_icon_image),
                contentDescription = null,
                modifier = Modifier.wrapContentWidth().wrapContentHeight()
            )
            // Weight with fill true gives the name all space between the two images, which pushes
            // the indicator to the row's end.
            Text(
                text = selectedPrefName,
                modifier = Modifier
                    .weight(1f, true)
                    .wrapContentHeight()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                color = Color(color = NautilusView.color.onFoundationModestText),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
            Image(
                painter = painterResource(id = R.drawable.ma_shop_tag_filtering_prefecture_disclosure_indicator),
                contentDescription = null,
                modifier = Modifier.wrapContentWidth().wrapContentHeight()
            )
        }
    }
}

/**
 * Splits childTags into rows: rowSize 2 uses two-cell rows and any other value, including 1 or 4,
 * uses three-cell rows. Example: five tags with rowSize 2 give rows of 2, 2 and 1, the last padded
 * with one blank cell.
 */
@Composable
fun TagGridView(rowSize: Int, title: String,
                childTags: List<ShopSearchTagForView>, wovn: WovnPluginWrapper? = null,
                onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start)
    {
        HeaderView(title)

        Column(
            Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tags are laid out in rows of two or three cells
            if (rowSize == 2) {
                // chunked only ever yields lists of one or two here, the sizes ViewFor2Rows
                // handles.
                for (tag in childTags.chunked(2)) {
                    ViewFor2Rows(tags = tag, wovn, onSelectChanged)
                }
            } else {
                for (tag in childTags.chunked(3)) {
                    ViewFor3Rows(tags = tag, wovn, onSelectChanged)
                }
            }
        }
    }
}

/**
 * Draws nothing when not selected; when selected, a 32dp focus-colored circle with the mark image.
 * Cells place it last in their outer Box, so it draws over the card at the Box's default top-start
 * corner.
 */
@Composable
private fun CheckMark(tagSelected: Boolean)
{
    if (tagSelected) {
        Box(modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(Color(color = NautilusView.color.focus)))
        {
            Image(
                painter = painterResource(id = R.drawable.ma_shop_tag_filterling_cell_selection_mark),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
            )
        }
    }
}

/**
 * Takes one equal weighted share so a short final row keeps its cells as wide as in full rows;
 * weight needs RowScope, which is why the scope is passed in.
 */
@Composable
private fun BlankCell(scope: RowScope)
{
    Box(modifier = Modifier
        .background(Color.Transparent)
        .fillMaxHeight()
        .then(with(scope) { Modifier.weight(1f, true) })
    )
}

/**
 * Row height is the tallest cell's intrinsic height and each cell fills that height, so the cards
 * in a row line up.
 */
@Composable
private fun ViewFor2Rows(
    tags: List<ShopSearchTagForView>,
    wovn: WovnPluginWrapper?,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null ) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read once per row and handed to each cell for its image request.
        val context = LocalContext.current
        when (tags.size) {
            1 -> {
                Cell2Rows(this, onSelectChanged, context, wovn, tags[0])
                BlankCell(this)
            }
            2 -> {
                Cell2Rows(this, onSelectChanged, context, wovn, tags[0])
                Cell2Rows(this, onSelectChanged, context, wovn, tags[1])

            }
        }
    }
}

/**
 * One cell of the two-column grid: a weighted, full-height tap target holding a bordered card,
 * with the check mark drawn over it. What the card shows depends on
 * tagFilteringShowShopSearchTagName and on the image load state.
 */
@Composable
private fun Cell2Rows(
    scope: RowScope,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)?,
    context: Context,
    wovn: WovnPluginWrapper?,
    tag: ShopSearchTagForView
) {
    // The remembered value is overwritten from tag.isSelected on every recomposition, so a tap
    // changes it only until the next recomposition. To keep a selection, the caller must store it
    // in tag.isSelected from onSelectChanged.
    val selected = remember { mutableStateOf(tag.isSelected) }
    // Keep the local selection in sync with the tag on every recomposition
    selected.value = tag.isSelected
    // Selected shows a 4dp focus-colored border, unselected a 1dp separator-colored one, both with
    // 8dp rounded corners.
    val boxModifier = Modifier.border(
        BorderStroke(
            width = if (selected.value) 4.dp else 1.dp,
            if (selected.value) Color(color = NautilusView.color.focus) else Color(color = NautilusView.color.onFoundationModestSeparateThin)
        ), shape = RoundedCornerShape(8.dp)
    )
    // Weight comes from RowScope, so the cell must sit directly in a Row; fill true gives each
    // cell an equal share.
    val clickModifier = with(scope) { Modifier.background(Color.Transparent).fillMaxHeight().weight(1f, true) }
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = clickModifier.clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
            // onSelectChanged runs synchronously in the same click, so when the state change
            // recomposes the cell, onTagSelectChanged has already written tag.isSelected and the
            // sync line above keeps the new value.
            selected.value = !selected.value
            onSelectChanged?.invoke(tag, selected.value)
        }
    ) {
        Box(modifier = Modifier.background(Color.Transparent).padding(6.dp))
        {
            Card(
                modifier = boxModifier
                    .background(Color.Transparent)
                    .fillMaxSize(), 
                shape = RoundedCornerShape(8.dp)
            ) {

                Row(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // No image path means no painter, and a null painter takes the same branches
                    // below as a load in progress.
                    val url = tag.imagePath
                    val urlPainter = url?.let {
                        // Size.ORIGINAL loads the image at its own size, so intrinsicSize below is
                        // the source image's width and height.
                        rememberAsyncImagePainter(
                            ImageRequest.Builder(context)
                                .data(url)
                                .size(Size.ORIGINAL)
                                .build()
                        )
                    }
                    // With names on, loading shows an empty placeholder, success shows a 32dp icon
                    // beside the name, and empty or error shows the name alone. With names off,
                    // only success shows anything; every other state keeps an empty placeholder of
                    // the same ratio.
                    if (NautilusShop.config.tagFilteringShowShopSearchTagName) {
                        when (urlPainter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading -> {

                                Row(
                                    Modifier
                                        .fillMaxSize()
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Empty box with a fixed width-to-height ratio, giving the
                                    // card height before any image arrives.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f, false)
                                            .aspectRatio(2.783f),
                                    )
                                }

                            }

                            is AsyncImagePainter.State.Success -> {

                                Row(
                                    Modifier
                                        .fillMaxSize()
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Image(
                                        painter = urlPainter,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(32.dp)
                                            .align(Alignment.CenterVertically)
                                    )

                                    // Uses the plugin's translation when it returns one, otherwise
                                    // the raw name; the plugin itself may be null here.
                                    var tagName = tag.tagName
                                    wovn?.let { wp ->
                                        wp.translate(tagName)?.let { value -> tagName = value }
                                    }

                                    Text(
                                        text = tagName,
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(start = 8.dp)
                                            .align(Alignment.CenterVertically),
                                        color = Color(color = NautilusView.color.onFoundation),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Start,
                                        style = TextStyle(
                                            color = MaterialTheme.colorScheme.onSurface,
                                        )
                                    )
                                }

                            }

                            is AsyncImagePainter.State.Empty,
                            is AsyncImagePainter.State.Error -> {
                                var tagName = tag.tagName
                                wovn?.let { wp ->
                                    wp.translate(tagName)?.let { value -> tagName = value }
                                }

                                Text(
                                    text = tagName,
                                    with(scope) {
                                        Modifier
                                            .fillMaxSize()
                                            .padding(16.dp)
                                            .align(Alignment.CenterVertically)
                                    },
                                    color = Color(color = NautilusView.color.onFoundation),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Start,
                                    style = TextStyle(
                                        color = MaterialTheme.colorScheme.onSurface,
                                    )
                                )

                            }
                        }
                    }
                    else {
                        when (urlPainter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading,
                            is AsyncImagePainter.State.Error,
                            is AsyncImagePainter.State.Empty ->  {
                                Box(
                                    Modifier
                                        .weight(1f, false)
                                        .aspectRatio(2.783f),
                                )
                            }

                            is AsyncImagePainter.State.Success -> {
                                // Aspect ratio is the image's own width over height so it is not
                                // distorted. Example: a 200 by 100 image gives 2.0, so the slot is
                                // twice as wide as tall.
                                val imageModifier = with(scope) {
                                    Modifier
                                        .weight(1f, false)
                                        .aspectRatio(urlPainter.intrinsicSize.width / urlPainter.intrinsicSize.height)
                                        .fillMaxSize()
                                        .align(Alignment.CenterVertically)
                                }

                                // Fit scales the whole image inside the slot without cropping,
                                // centered.
                                Image(
                                    painter = urlPainter,
                                    contentDescription = null,
                                    imageModifier,
                                    Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            }

                        }
                    }
                }
            }
        }
        CheckMark(selected.value)
    }
}

/**
 * Same layout rule as the two-column row, padding a row of one or two tags with blank cells up to
 * three equal shares. Example: seven tags chunked by 3 give rows of 3, 3 and 1, the last with two
 * blank cells.
 */
@Composable
private fun ViewFor3Rows(
    tags: List<ShopSearchTagForView>,
    wovn: WovnPluginWrapper?,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)? = null)
{
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        when (tags.size) {
            1 -> {
                Cell3Rows(this, onSelectChanged, context, wovn, tags[0])
                BlankCell(this)
                BlankCell(this)
            }

            2 -> {
                Cell3Rows(this, onSelectChanged, context, wovn, tags[0])
                Cell3Rows(this, onSelectChanged, context, wovn, tags[1])
                BlankCell(this)
            }
            3 -> {
                Cell3Rows(this, onSelectChanged, context, wovn, tags[0])
                Cell3Rows(this, onSelectChanged, context, wovn, tags[1])
                Cell3Rows(this, onSelectChanged, context, wovn, tags[2])
            }
        }
    }
}

/**
 * Three-column cell: unlike the two-column one it stacks image and name vertically, uses a square
 * placeholder, and its click keeps the default indication.
 */
@Composable
private fun Cell3Rows(
    scope: RowScope,
    onSelectChanged: ((ShopSearchTagForView, Boolean) -> Unit)?,
    context: Context,
    wovn: WovnPluginWrapper?,
    tag: ShopSearchTagForView)
{
    // Same rule as the two-column cell: tag.isSelected wins on each recomposition, so a toggle only
    // lasts if the caller writes it back into the tag.
    val selected = remember { mutableStateOf(tag.isSelected) }
    // Keep the local selection in sync with the tag on every recomposition
    selected.value = tag.isSelected
    val boxModifier = Modifier.border(
        BorderStroke(
            width = if (selected.value) 4.dp else 1.dp,
            if (selected.value) Color(color = NautilusView.color.focus) else Color(color = NautilusView.color.onFoundationModestSeparateThin)
        ), shape = RoundedCornerShape(8.dp)
    )

    // The click handler sits at the end of the weighted chain, so the whole share, padding
    // included, is tappable.
    val clickModifier = with(scope) {
        Modifier
            .background(Color.Transparent)
            .fillMaxHeight().weight(1f, true)
            .clickable(
                enabled = true,
                onClick = {
                    selected.value = !selected.value
                    onSelectChanged?.invoke(tag, selected.value)
                }
            )
    }

    Box(
        modifier = clickModifier
    ) {
        Box(modifier = Modifier.background(Color.Transparent).padding(6.dp))
        {
            Card(
                modifier = boxModifier
                    .background(Color.Transparent)
                    .fillMaxHeight(),
                shape = RoundedCornerShape(8.dp),
            ) {

                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    val url = tag.imagePath
                    val urlPainter = url?.let {
                        rememberAsyncImagePainter(
                            ImageRequest.Builder(context)
                                .data(url)
                                .size(Size.ORIGINAL)
                                .build()
                        )
                    }

                    // With names on, only loading or no image shows the square placeholder;
                    // success, empty and error all draw the 32dp image slot above the centered
                    // name.
                    if (NautilusShop.config.tagFilteringShowShopSearchTagName) {
                        when (urlPainter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading -> {
                                Column(
                                    Modifier
                                        .fillMaxSize()
                                        .padding(16.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .weight(1f, false)
                                            .aspectRatio(1f)
                                    )
                                }
                            }

                            is AsyncImagePainter.State.Success,
                            is AsyncImagePainter.State.Empty,
                            is AsyncImagePainter.State.Error -> {
                                // Centers the content column inside the card's Column, whose
                                // ColumnScope provides align.
                                val boxModifier2 = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp)
                                    .align(Alignment.CenterHorizontally)

                                Column(
                                    boxModifier2,
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Image(
                                        painter = urlPainter,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(32.dp)
                                            .align(Alignment.CenterHorizontally)
                                    )

                                    // Uses the plugin's translation when it returns one, otherwise
                                    // the raw name.
                                    var tagName = tag.tagName
                                    wovn?.let { wp ->
                                        wp.translate(tagName)?.let { value -> tagName = value }
                                    }

                                    Text(
                                        text = tagName,
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .align(Alignment.CenterHorizontally)
                                            .padding(top = 8.dp),
                                        color = Color(color = NautilusView.color.onFoundation),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        style = TextStyle(
                                            color = MaterialTheme.colorScheme.onSurface,
                                        )
                                    )
                                }
                            }
                        }
                    }
                    else {
                        // With names off, only a successful load draws an image; every other state
                        // keeps the square placeholder.
                        when (urlPainter?.state) {
                            null,
                            is AsyncImagePainter.State.Loading,
                            is AsyncImagePainter.State.Error,
                            is AsyncImagePainter.State.Empty -> {
                                val boxModifier2 = Modifier
                                    .weight(1f, false)
                                    .aspectRatio(1f)

                                Box(
                                    modifier = boxModifier2
                                )
                            }

                            is AsyncImagePainter.State.Success -> {
                                // Same width-over-height ratio as the two-column image, centered
                                // across the card.
                                val imageModifier = Modifier
                                    .weight(1f, false)
                                    .aspectRatio(urlPainter.intrinsicSize.width / urlPainter.intrinsicSize.height)
                                    .fillMaxSize()
                                    .align(Alignment.CenterHorizontally)

                                Image(
                                    painter = urlPainter,
                                    contentDescription = null,
                                    imageModifier,
                                    Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }
                }

            }
        }
        CheckMark(selected.value)
    }
}

/**
 * Single-line section header, cut with an ellipsis when too long; shared by the prefecture and tag
 * sections.
 */
@Composable
private fun HeaderView(title: String)
{
    Text(
        text = title,
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Color(color = NautilusView.color.onFoundationModestSeparateBold))
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        color = Color(color = NautilusView.color.onFoundationModestSeparateText),
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1
    )
}

/**
 * No click handler is passed, so tapping the preview row does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewPrefectureViewNull()
{
    PrefectureView("選択されていません", "エリアを選択")
}

/**
 * Five children laid out three per row give rows of 3 and 2, the second padded with one blank
 * cell. No plugin or callback is passed, so names are untranslated and a tap only flips the cell
 * until it next recomposes.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewTagGridView3Columns()
{
    // Used only for its tagName, in the grid title.
    val parentTag = ShopSearchTagForView(
        1,
        1,
        1,
        "サンプル",
        1,
        "サンプル",
        null,
        false,
    )

    val childTagList = listOf(
        ShopSearchTagForView(
        2,
        1,
        4,
        "子1",
        1,
        "child1",
        null,
        false,
    ),
        ShopSearchTagForView(
            2,
            1,
            5,
            "子2titletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitle",
            2,
            "child2",
            "https://files.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            6,
            "子3",
            3,
            "child3",
            "https://articles.example/user/article1",
            true,
        ),
        ShopSearchTagForView(
            2,
            1,
            7,
            "子4",
            4,
            "child4",
            "https://files.example/shop_image/1/shop_tag_1670900747.6683.8418.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            8,
            "子5",
            5,
            "child5",
            "https://files.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            true,
        ))


    TagGridView(rowSize = 3, title = parentTag.tagName + "を選択", childTags = childTagList)
}

/**
 * Six children in two columns fill three rows, so no blank cell appears.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewTagGridView2Columns()
{
    // Used only for its tagName, in the grid title.
    val parentTag = ShopSearchTagForView(
        1,
        1,
        1,
        "サンプル",
        1,
        "サンプル",
        null,
        false,
    )

    val childTagList = listOf(ShopSearchTagForView(
        2,
        1,
        4,
        "子1",
        1,
        "child1",
        null,
        true,
    ),
        ShopSearchTagForView(
            2,
            1,
            5,
            "子2",
            2,
            "child2",
            "https://files.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            6,
            "子3",
            3,
            "child3",
            "https://articles.example/user/article1",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            7,
            "子4titletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitletitle",
            4,
            "child4",
            "https://files.example/shop_image/1/shop_tag_1670900747.6683.8418.png",
            false,
        ),
        ShopSearchTagForView(
            2,
            1,
            8,
            "子5",
            5,
            "child5",
            "https://files.example/shop_image/1/shop_tag_1670894935.9025.7264.png",
            false,
        ),
            ShopSearchTagForView(
                2,
                1,
                9,
                "子6",
                6,
                "child6",
                null,
                false,
            )
    )


    TagGridView(rowSize = 2, title = parentTag.tagName + "を選択", childTags = childTagList)
}
