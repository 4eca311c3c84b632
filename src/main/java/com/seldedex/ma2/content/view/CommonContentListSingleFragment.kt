/*
 * Shows the content list for one category, picked by alias or id from the fragment arguments. The
 * arguments and the lazily built config feed the view model factory. onViewCreated styles the
 * toolbar and shows an invalid-category empty state. It then observes the loading state and the
 * resolved category, and calls loadCategory last. Each resolved category swaps a
 * CommonContentListFragment into the container, while a lifecycle observer forwards content detail
 * results to the event bus view model.
 */
package com.seldedex.ma2.content.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.FragmentCommonContentListSingleBinding
import com.seldedex.ma2.content.viewmodel.ContentEventBusViewModel
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.nautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

@Suppress("unused")
class CommonContentListSingleFragment : Fragment(), ContentListFragmentLifecycle {

    companion object {
        @Suppress("unused")
        @JvmStatic
        @JvmOverloads
        fun newInstance(categoryId: Int? = null, categoryAlias: String? = null): CommonContentListSingleFragment {
            return CommonContentListSingleFragment().apply {
                arguments = bundleOf(
                    ARG_CATEGORY_ALIAS to categoryAlias,
                    ARG_CATEGORY_ID to categoryId
                )
            }
        }

        private const val ARG_CATEGORY_ALIAS = "categoryAlias"
        private const val ARG_CATEGORY_ID = "categoryId"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentCommonContentListSingleBinding? = null
    private val binding: FragmentCommonContentListSingleBinding
        get() = _binding!!

    private val appCompatActivity
        get() = activity as? AppCompatActivity

    /**
     * Built on first use, which is either the view model factory or the toolbar setup in
     * onViewCreated, whichever runs first.
     */
    private val config: NautilusContentConfig by lazy { configProvider() }
    private val eventBusViewModel: ContentEventBusViewModel by viewModels()
    /**
     * A missing id and any negative id both reach the factory as null, e.g. stored -5 becomes -1
     * or -5 and then null.
     */
    private val viewModel: CommonContentListSingleViewModel by viewModels {
        CommonContentListSingleViewModelFactory(
            categoryAlias = requireArguments().getString(ARG_CATEGORY_ALIAS),
            // a negative id means no category id was given
            categoryId = requireArguments().getInt(ARG_CATEGORY_ID, -1)
                .let { if (it < 0) null else it },
            config = config
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCommonContentListSingleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as? AppCompatActivity

        binding.toolbar.apply {
            title = config.listScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow and its listener are set only when the activity reports it can go
            // back; otherwise the toolbar has no navigation icon.
            activity?.takeIf { it.canGoBack() }?.let { context ->
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener {
                    context.onSupportNavigateUp()
                }
            }
        }

        // Shown until the loading state observer pushes its first state into the same view.
        binding.stateView.empty(
            title = config.listInvalidCategoryErrorTitle,
            message = config.listInvalidCategoryErrorMessage,
            false,
        )

        setup(nautilusEdgeToEdgeScope) {
            fitsToTopEdge(binding.toolbar)
        }

        // Reading the property here creates the observer, which is the first point where
        // requireActivity is called for it.
        lifecycle.addObserver(contentListFragmentLifecycleObserver)

        viewModel.stateLoading.observe(viewLifecycleOwner) { state ->
            binding.stateView.state(state)
        }
        // Every emitted category replaces whatever list fragment is in the container, so only the
        // latest category's list is kept.
        viewModel.targetCategory.observe(viewLifecycleOwner) { category ->
            childFragmentManager.beginTransaction()
                .replace(
                    binding.container.id,
                    CommonContentListFragment.newInstance(category)
                )
                .commit()
        }

        viewModel.loadCategory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Lazy, so the activity's result registry is only read once the fragment is attached and the
     * property is first used.
     */
    override val contentListFragmentLifecycleObserver: ContentListFragmentLifecycleObserver by lazy {
        ContentDetailResultObserver(requireActivity().activityResultRegistry)
    }

    private inner class ContentDetailResultObserver(registry: ActivityResultRegistry) :
        ContentListFragmentLifecycleObserver(registry) {
        override fun onContentDetailResult(contentId: Int, categoryIdList: List<Int>) {
            // Negative content ids are dropped; any other result sends its category id list to the
            // event bus with -1 as the first argument.
            if(contentId < 0 ) return
            eventBusViewModel.sendCategoryIdList(-1, categoryIdList)
        }
    }

}
