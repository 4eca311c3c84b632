/*
 * Builds a toolbar, a message line and a list in code, then fetches the lottery list in the view
 * lifecycle scope and shows the titles, marking completed lotteries that are not repeats with a
 * check. The fetched list is kept in lotteries so that a tapped row maps back to its lottery id.
 * That id opens the detail activity through a result contract, and a non-null returned id triggers
 * a reload. The same file holds the activity that hosts the fragment in its container frame.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.NautilusLottery
import com.seldedex.ma2.lottery_ui.NautilusLotteryUI
import com.seldedex.ma2.lottery_ui.R
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusView
import kotlinx.coroutines.launch

/**
 * 抽選一覧: every published lottery, drawn ones marked as applied; a tap opens the detail
 * screen, and the list reloads when a draw was made there.
 */
class NautilusLotteryListViewFragment : Fragment() {

    /**
     * Same order as the adapter rows; it is replaced as a whole on each successful load.
     */
    internal var lotteries: List<Lottery> = listOf()
        private set
    internal lateinit var listView: ListView
        private set
    internal lateinit var messageView: TextView
        private set
    /**
     * registerForActivityResult has to run before the fragment is started, which is why it is
     * registered in onCreate rather than in the click handler.
     */
    private lateinit var detailLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result from the detail contract leaves the current list as it is.
        detailLauncher = registerForActivityResult(NautilusLotteryDetailViewFragment.LotteryDetailResultContract()) { lotteryId ->
            if (lotteryId != null) load()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusLotteryUI.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.detailScreenTitle
            // runCatching drops any failure from reading the NautilusView colours, leaving the
            // toolbar with its default colours.
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
        }
        // The loading text stays visible until the first load finishes, and is reused for the
        // error title.
        messageView = TextView(context).apply { text = config.detailLoadingText }
        listView = ListView(context).apply {
            setOnItemClickListener { _, _, position, _ ->
                val lottery = lotteries.getOrNull(position) ?: return@setOnItemClickListener
                detailLauncher.launch(NautilusLotteryDetailViewActivity.createIntent(requireContext(), lottery.lotteryId))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(messageView)
            // Height 0 with weight 1 lets the list take all the space left below the toolbar and
            // the message.
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    /** Loads every published lottery. */
    internal fun load() {
        val config = NautilusLotteryUI.config
        viewLifecycleOwner.lifecycleScope.launch {
            // Passes null here, where the detail view model passes a one-id list; any exception,
            // network or otherwise, ends in onFailure.
            runCatching { NautilusLottery.getLotteryList(null) }
                .onSuccess { result ->
                    lotteries = result
                    // Success hides the loading or error text.
                    messageView.visibility = View.GONE
                    listView.adapter = ArrayAdapter(
                        requireContext(), android.R.layout.simple_list_item_1,
                        result.map { (if (it.isCompleted && !it.isRepeat) "✓ " else "") + it.lotteryTitle.orEmpty() }
                    )
                }
                .onFailure {
                    // On failure the previous list and adapter stay in place, and only the message
                    // switches to the error title.
                    Plank.de(it)
                    messageView.text = config.listLoadErrorTitle
                    messageView.visibility = View.VISIBLE
                }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = NautilusLotteryListViewFragment()
    }
}

/**
 * 抽選一覧画面Activity
 * @see [NautilusLotteryListViewFragment]
 */
open class NautilusLotteryListViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_lottery_list, null)
        // The root gets the container id so replace can target it; the fragment is added only on
        // first creation, because a restored activity gets it back from the fragment manager.
        root.id = R.id.container
        setContentView(root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NautilusLotteryListViewFragment.newInstance())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, NautilusLotteryListViewActivity::class.java)
    }
}
