/*
 * Shows a full-screen pager of introduction images read from the fragment arguments, with a dot
 * indicator and one action button, and reports through the host activity's result how the screen
 * was left. onViewCreated looks up the three views, installs the adapter, builds the dots and then
 * calls updatePageState. The page-change callback also calls updatePageState on every swipe, so
 * the button label and the dots follow the current page. The button and the back callback either
 * move the pager or end the activity through close. The items and config are resolved lazily on
 * first use.
 */
package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.introduction.NautilusIntroduction
import com.seldedex.ma2.introduction.R
import com.seldedex.ma2.introduction.config.NautilusActionButtonType
import com.seldedex.ma2.introduction.config.NautilusIntroductionConfig
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.introduction.entity.NautilusIntroductionListItem

/**
 * イントロダクションのページを表示するフラグメント
 *
 * Shows the pages of [NautilusIntroductionActivity.EXTRA_INTRO_LIST] in a pager with a dot
 * indicator and an action button. The button moves to the next page or closes the introduction
 * (see [NautilusActionButtonType]); on the last page it always closes. Closing with the button
 * sets RESULT_OK on the activity; back sets RESULT_CANCELED.
 */
class NautilusIntroductionFragment : Fragment() {

    /**
     * Set in onViewCreated; as lateinit properties they throw if read before that.
     */
    private lateinit var pager: ViewPager2
    private lateinit var pageIndicator: LinearLayout
    private lateinit var actionButton: TextView

    private val config: NautilusIntroductionConfig by lazy {
        // The module config is set on initialize; a screen restored after process death reads it
        // again from the app config.
        runCatching { NautilusIntroduction.config }
            .getOrElse { NautilusIntroductionConfig(NautilusConfig) }
    }

    /**
     * Read once from the arguments; a missing or unreadable list becomes an empty page list
     * instead of an error, and the adapter then shows no pages.
     */
    private val items: List<NautilusIntroductionListItem> by lazy {
        val args = requireArguments()
        // From API 33 the typed getSerializable overload is used; older releases use the
        // deprecated untyped one with a safe cast, which yields null for a value of another type.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(NautilusIntroductionActivity.EXTRA_INTRO_LIST, NautilusIntroductionList::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(NautilusIntroductionActivity.EXTRA_INTRO_LIST) as? NautilusIntroductionList
        }
        list?.items.orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_introduction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = ViewCompat.requireViewById(view, R.id.pager)
        pageIndicator = ViewCompat.requireViewById(view, R.id.page_indicator)
        actionButton = ViewCompat.requireViewById(view, R.id.action_button)

        pager.adapter = IntroductionPageAdapter(items)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageState(position)
            }
        })

        // The dots have to exist before updatePageState runs, or its loop over the indicator
        // children would find nothing to mark for the first page.
        buildIndicator()
        updatePageState(pager.currentItem)

        actionButton.setOnClickListener {
            val position = pager.currentItem
            // The same condition drives the label in updatePageState. For example, with three
            // pages and a type other than CLOSE, taps on pages 0 and 1 advance and the tap on page
            // 2 closes with RESULT_OK.
            if (isLastPage(position) || config.actionButtonType == NautilusActionButtonType.CLOSE) {
                close(Activity.RESULT_OK)
            } else {
                pager.currentItem = position + 1
            }
        }

        // Registered with viewLifecycleOwner, so the callback is removed when the fragment's view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Back pages backwards first; on the first page it leaves the introduction.
            if (pager.currentItem > 0) {
                pager.currentItem = pager.currentItem - 1
            } else {
                close(Activity.RESULT_CANCELED)
            }
        }
    }

    /**
     * items.size - 1 is the last index: with 3 items, positions 2 and above count as last. An
     * empty list gives -1, so every position, including 0, counts as last and the button closes.
     */
    private fun isLastPage(position: Int) = position >= items.size - 1

    /**
     * Does nothing when the fragment is no longer attached, because activity is then null.
     */
    private fun close(resultCode: Int) {
        activity?.apply {
            setResult(resultCode)
            finish()
        }
    }

    /**
     * Uses the same test as the button listener, so the close title is shown exactly when a tap
     * would close.
     */
    private fun updatePageState(position: Int) {
        actionButton.text = if (isLastPage(position) || config.actionButtonType == NautilusActionButtonType.CLOSE) {
            config.closeButtonTitle
        } else {
            config.nextButtonTitle
        }
        // The current dot is marked selected and drawn at full alpha, and the others at 0.3. The
        // loop is bounded by childCount, so it does nothing when the indicator was hidden and left
        // empty.
        for (index in 0 until pageIndicator.childCount) {
            pageIndicator.getChildAt(index).isSelected = index == position
            pageIndicator.getChildAt(index).alpha = if (index == position) 1.0f else 0.3f
        }
    }

    private fun buildIndicator() {
        // Old dots are cleared first so that rebuilding never adds a second set.
        pageIndicator.removeAllViews()
        // The row is hidden and left empty when there is one page or none, or when the config
        // turns dots off.
        if (!config.showsPageIndicator || items.size <= 1) {
            pageIndicator.visibility = View.GONE
            return
        }
        pageIndicator.visibility = View.VISIBLE
        val density = resources.displayMetrics.density
        // Dots are 8dp across with 4dp on each side; at density 3.0 that is 24px and 12px.
        val size = (8 * density).toInt()
        val margin = (4 * density).toInt()
        repeat(items.size) {
            pageIndicator.addView(View(requireContext()).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(DOT_COLOR)
                }
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    setMargins(margin, 0, margin, 0)
                }
            })
        }
    }

    /** 1ページ = 1画像のアダプター */
    private class IntroductionPageAdapter(
        private val items: List<NautilusIntroductionListItem>
    ) : RecyclerView.Adapter<IntroductionPageAdapter.PageViewHolder>() {

        class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = ViewCompat.requireViewById(view, R.id.item_image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder =
            PageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_introduction_item, parent, false)
            )

        /**
         * Each page only sets the drawable of the item at its position in the list given to the
         * adapter.
         */
        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.image.setImageResource(items[position].drawable)
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val DOT_COLOR = 0xFF1E88E5.toInt()

        /**
         * Creates the fragment with an empty arguments bundle, so the caller can put the
         * introduction list into it.
         */
        @JvmStatic
        fun newInstance(): NautilusIntroductionFragment =
            NautilusIntroductionFragment().apply { arguments = Bundle() }
    }
}
