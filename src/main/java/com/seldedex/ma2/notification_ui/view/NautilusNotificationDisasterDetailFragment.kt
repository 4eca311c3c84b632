/*
 * Builds the disaster-message detail screen in code and fills it by searching the disaster history
 * for one push id. onCreateView lays out a toolbar above a frame that holds a scrolling title,
 * date and text column under a full-size state view. onViewCreated styles the toolbar, sets up the
 * error state, whose reload calls load again, and starts the first load. load shows the loading
 * state, runs findMessage in the view's lifecycle scope, and then either fills the texts or shows
 * the error state. The view references are cleared in onDestroyView.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification.NautilusRemoteMessage
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup
import kotlinx.coroutines.launch

/**
 * 防災情報（L-Alert）の詳細
 *
 * Looks the message up in the disaster history by its push id and shows its title, send time
 * and text. A message that is not found shows the error state with a reload.
 */
internal class NautilusNotificationDisasterDetailFragment : Fragment() {

    /**
     * Views are nullable fields so onDestroyView can drop them while the fragment instance
     * outlives its view.
     */
    private var toolbar: MaterialToolbar? = null
    private var titleText: TextView? = null
    private var dateText: TextView? = null
    private var messageText: TextView? = null
    private var stateView: NautilusListStateView? = null

    /**
     * Read on first use, after the arguments are set. Arguments without a push id make
     * NavParams.of throw.
     */
    private val params by lazy { NautilusNotificationDisasterDetailNavParams.of(requireArguments()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        // Padding is 16 dp in pixels, e.g. 32 px at density 2.0. The date line below uses 4 dp
        // above it and this value below it.
        val padding = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(NautilusView.color.foundation)
        }
        toolbar = MaterialToolbar(context)
        root.addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val body = android.widget.FrameLayout(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        titleText = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(NautilusView.color.onFoundation)
        }
        dateText = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(NautilusView.color.onFoundationModestText)
            setPadding(0, (4 * density).toInt(), 0, padding)
        }
        messageText = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(NautilusView.color.onFoundation)
            setTextIsSelectable(true)
        }
        content.addView(titleText)
        content.addView(dateText)
        content.addView(messageText)
        // A ScrollView holds a single child, so the three texts sit in one column.
        body.addView(ScrollView(context).apply { addView(content) })
        stateView = NautilusListStateView(context)
        // Added after the scroll view and at full size, the state view is drawn over the content
        // and can hide it while loading or on error.
        body.addView(stateView, android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT))
        // Height 0 with weight 1 gives the body all the height the toolbar leaves.
        root.addView(body, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusNotificationUi.config
        toolbar?.apply {
            title = config.disasterDetailScreenTitle
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            val activity = activity as? AppCompatActivity
            // The back arrow appears only when ActivityUtils.canGoBack allows it, and tapping it
            // calls onSupportNavigateUp.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }
        // This is set up before the first load, so the error state already carries its texts and a
        // reload button that runs load again.
        stateView?.error(
            title = "防災情報を取得できませんでした",
            message = "通信環境の良い場所で再度お試しください",
            reloadButtonText = "再読み込み",
            textButtonListener = { load() }
        )
        FragmentUtils.getNautilusEdgeToEdgeScope(this).setup {
            toolbar?.let { fitsToTopEdge(it) }
        }
        load()
    }

    private fun load() {
        stateView?.state(ListLoadState.LOADING)
        // Runs in the view's lifecycle scope, so the search is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val message = runCatching { findMessage(params.pushId) }
                .onFailure { Plank.e(it) }
                .getOrNull()
            // A thrown failure and a message that was not found both end up here as null and show
            // the error state.
            if (message == null) {
                stateView?.state(ListLoadState.ERROR)
            } else {
                show(message)
                stateView?.state(ListLoadState.LOADED)
            }
        }
    }

    /** 防災情報の履歴をページ順に読み、[pushId] の通知を探します */
    private suspend fun findMessage(pushId: Int): NautilusRemoteMessage? {
        // Reads the disaster history 50 at a time for at most 10 pages, so at most 500 entries are
        // searched. For example, an id at position 120 is found on the third page, which is read
        // with offset 100.
        var offset = 0
        repeat(MAX_PAGES) {
            val page = NautilusNotification.getRemoteNotifications(offset, PAGE_SIZE, false, NautilusPushType.DISASTER)
            page.firstOrNull { it.pushId == pushId }?.let { return it }
            // A page shorter than PAGE_SIZE is the last one, so the search ends there without
            // reading further.
            if (page.size < PAGE_SIZE) return null
            offset += PAGE_SIZE
        }
        return null
    }

    private fun show(message: NautilusRemoteMessage) {
        titleText?.apply {
            text = message.title
            // The title line is hidden when the message has no title or an empty one.
            visibility = if (message.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // If the send date cannot be reformatted with the configured pattern, the raw string is
        // shown instead.
        dateText?.text = runCatching {
            DatetimeUtil.changeFormat(input = message.sendDate, toFormat = NautilusNotificationUi.config.historyListCellSendDatetimeFormat)
        }.getOrDefault(message.sendDate)
        messageText?.text = message.message
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbar = null
        titleText = null
        dateText = null
        messageText = null
        stateView = null
    }

    companion object {
        private const val PAGE_SIZE = 50
        private const val MAX_PAGES = 10

        /** [NautilusNotificationDisasterDetailNavParams.createBundle] の引数で作ります */
        @JvmStatic
        fun newInstance(args: Bundle): NautilusNotificationDisasterDetailFragment =
            NautilusNotificationDisasterDetailFragment().apply { arguments = Bundle(args) }
    }
}
