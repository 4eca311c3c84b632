/*
 * A prefecture picker. The activity hosts the fragment on first creation. The fragment lists a "no
 * selection" row followed by every NautilusPrefectureCode in enum order. A tap finishes the
 * activity with RESULT_OK and an int array of codes, and the close button finishes it with
 * RESULT_CANCELED. PrefectureResultContract turns that result back into a list, or null, for the
 * screen that launched the picker.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.view.NautilusView

/**
 * 都道府県選択画面Activity
 * @see [NautilusPrefectureFragment]
 */
class NautilusPrefectureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nautilus_shop_search_word)
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.shop_search_tag_container, NautilusPrefectureFragment())
                .commit()
        }
    }
}

/**
 * 都道府県の一覧. The first row clears the selection; a tap ends with RESULT_OK and the chosen
 * code (an empty array for "no selection").
 */
class NautilusPrefectureFragment : Fragment() {

    internal lateinit var listView: ListView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The enum's declaration order sets the row order, and the list index is the row position
        // minus one.
        val prefectures = NautilusPrefectureCode.values().toList()
        // The "no selection" label sits at index 0, which shifts every prefecture down by one row.
        val labels = listOf(NautilusShop.tagFilteringPrefectureSectionNoSelectionText) + prefectures.map { it.prefectureName }
        val toolbar = MaterialToolbar(context).apply {
            title = NautilusShop.config.tagFilteringPrefectureScreenTitle
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener {
                // An explicit RESULT_CANCELED makes the contract return null rather than a list.
                requireActivity().apply { setResult(Activity.RESULT_CANCELED); finish() }
            }
        }
        listView = ListView(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                val codes = if (position == 0) intArrayOf() else intArrayOf(prefectures[position - 1].prefectureCode)
                requireActivity().apply {
                    // The extra key is the same constant that parseResult reads.
                    setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_PREFECTURE_CODES, codes))
                    finish()
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * Gives the chosen prefecture codes, or null when the screen was closed without a choice.
     */
    class PrefectureResultContract : ActivityResultContract<Intent, List<Int>?>() {
        /**
         * Passes the caller's intent through unchanged; the caller decides which activity it
         * starts.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * A cancel, or a missing extra, gives null. An OK with an empty array gives an empty list,
         * so a cleared selection can be told apart from a cancel.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): List<Int>? =
            if (resultCode == Activity.RESULT_OK) intent?.getIntArrayExtra(RESULT_PREFECTURE_CODES)?.toList() else null
    }

    companion object {
        private const val RESULT_PREFECTURE_CODES = "prefectureCodes"
    }
}
