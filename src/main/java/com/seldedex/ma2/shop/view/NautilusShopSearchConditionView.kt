/*
 * A vertical bar that shows the search filter conditions: a row with a header and a reset link
 * aligned to the end, then one line of selected labels. Callers set the texts and the reset
 * callback. The colours come from NautilusView.color, and any failure there leaves the default
 * colours.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.view.NautilusView

/**
 * 店舗一覧の上に出る絞り込み条件表示: a header with a reset link, then the selected labels.
 */
internal class NautilusShopSearchConditionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val headerView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }
    private val resetView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.END
    }
    private val labelsView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    init {
        orientation = VERTICAL
        // The horizontal padding is 12dp and the vertical padding is half of that; at a density of
        // 3.0 this gives 36px at the sides and 18px at the top and bottom.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            // Zero width with weight 1 lets the header take the remaining width, which pushes the
            // reset text to the end.
            addView(headerView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(resetView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(labelsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        runCatching {
            setBackgroundColor(NautilusView.color.foundationLow)
            headerView.setTextColor(NautilusView.color.onFoundationModestText)
            resetView.setTextColor(NautilusView.color.textLink)
            labelsView.setTextColor(NautilusView.color.onFoundation)
        }
    }

    /** 見出し */
    fun setHeader(title: String) {
        headerView.text = title
    }

    /** リセットボタンの文言 */
    fun setReset(text: String) {
        resetView.text = text
    }

    fun setResetOnClickListener(listener: () -> Unit) {
        // Wraps the Kotlin lambda in a view listener, replacing any earlier one.
        resetView.setOnClickListener { listener() }
    }

    /** Shows the selected labels separated by "、"; null or empty clears them. */
    fun updateTexts(labels: List<String>?) {
        // For example, ["A", "B"] shows as "A、B".
        labelsView.text = labels.orEmpty().joinToString("、")
    }

    /** Current label text (for checks). */
    val labelText: CharSequence
        get() = labelsView.text
}
