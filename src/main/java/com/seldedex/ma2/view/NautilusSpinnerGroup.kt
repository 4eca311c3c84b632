/*
 * Shows a title and a spinner, stacked or side by side. setSpinnerAdapter only stores the adapter,
 * and loadItems hands it to the spinner. Because of this, setSelection before loadItems finds no
 * adapter and does nothing. selectedIndex reads the spinner's position and maps INVALID_POSITION
 * to null.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

/**
 * タイトル付きのスピナー
 *
 * The adapter given by [setSpinnerAdapter] is attached by [loadItems]; [selectedIndex] is the
 * selected position.
 */
class NautilusSpinnerGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleText = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
    private val spinner = Spinner(context)
    private var adapter: ArrayAdapter<String>? = null

    /** 選択中の位置（未選択は null） */
    val selectedIndex: Int?
        get() = spinner.selectedItemPosition.takeIf { it != AdapterView.INVALID_POSITION }

    init {
        orientation = VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleText)
        addView(spinner)
        // Gives both children their initial stacked, full-width layout params.
        setSpinnerGroupOrientation(LinearLayoutOrientationType.VERTICAL)
    }

    /** タイトルを設定します */
    fun setSpinnerGroupTitle(title: String) {
        titleText.text = title
    }

    /** タイトルとスピナーの並び（縦・横）を設定します */
    fun setSpinnerGroupOrientation(type: LinearLayoutOrientationType) {
        orientation = type.orientation
        if (type == LinearLayoutOrientationType.VERTICAL) {
            // Stacked: title and spinner each take the full width.
            titleText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            spinner.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            // Side by side: zero width with weight 1 each, so the two split the width left after
            // padding in half.
            titleText.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            spinner.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }
    }

    /** 項目のアダプターを設定します（反映は [loadItems]） */
    fun setSpinnerAdapter(adapter: ArrayAdapter<String>) {
        this.adapter = adapter
    }

    /** 設定されたアダプターをスピナーに反映します */
    fun loadItems() {
        // If no adapter was stored, this sets null and the spinner shows no items.
        spinner.adapter = adapter
    }

    /** 指定位置を選択します。範囲外の位置は無視します */
    fun setSelection(index: Int) {
        val count = spinner.adapter?.count ?: 0
        // The index is checked against the attached adapter's count. With 4 items, 0 to 3 are
        // accepted and -1 or 4 are ignored; with no adapter nothing is accepted.
        if (index in 0 until count) {
            spinner.setSelection(index)
        }
    }
}
