/*
 * Shows a title above a radio group whose buttons are built from a list of texts.
 * setRadioButtonTextList only stores the texts, and loadItems turns them into buttons. buttonIds
 * keeps each button's generated view id in list order, and selectedIndex and selectItem translate
 * between those ids and list positions.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

/**
 * タイトル付きのラジオボタン群
 *
 * The buttons are built by [loadItems] from [setRadioButtonTextList]; [selectedIndex] is the
 * position of the checked button in that list.
 */
class NautilusRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleText = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
    private val radioGroup = RadioGroup(context)
    private var textList: List<String> = emptyList()
    /**
     * Index i holds the view id of the button made from textList[i].
     */
    private val buttonIds = mutableListOf<Int>()

    /** 選択中の項目の位置（未選択は null） */
    val selectedIndex: Int?
        get() = buttonIds.indexOf(radioGroup.checkedRadioButtonId).takeIf { it >= 0 }

    init {
        orientation = VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(radioGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** タイトルを設定します */
    fun setRadioGroupTitle(title: String) {
        titleText.text = title
    }

    /** ボタンの文言を表示順に設定します（反映は [loadItems]） */
    fun setRadioButtonTextList(list: List<String>) {
        // toList copies the list, so later changes to the caller's list do not affect the buttons.
        textList = list.toList()
    }

    /** 設定された文言でボタンを作り直します（選択は解除されます） */
    fun loadItems() {
        // The check is cleared first, so no checked id is left pointing at a removed button.
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        buttonIds.clear()
        textList.forEach { text ->
            val button = RadioButton(context).apply {
                // Each button needs its own id, because RadioGroup tracks the checked button by
                // id.
                id = View.generateViewId()
                this.text = text
            }
            buttonIds.add(button.id)
            radioGroup.addView(button)
        }
    }

    /** 指定位置のボタンを選択します。範囲外の位置は選択を解除します */
    fun selectItem(index: Int) {
        val id = buttonIds.getOrNull(index)
        // An index out of range, for example 5 with three buttons or any index before loadItems,
        // clears the selection.
        if (id == null) {
            radioGroup.clearCheck()
        } else {
            radioGroup.check(id)
        }
    }
}
