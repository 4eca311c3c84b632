/*
 * Builds a vertical layout of a title above a tappable row that holds the date text and an expand
 * icon. Tapping the row opens a DatePickerDialog that starts on the selected day or 1990-01-01,
 * and the picked day is stored in date using the system zone. Every assignment to date and every
 * format change reruns showDate, which prints the day with dateFormatter or shows UNSELECTED_TEXT.
 */
package com.seldedex.ma2.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * タイトル付きの日付入力欄
 *
 * Shows a title and the chosen date in [setDateFormat]'s pattern; a tap opens a date picker.
 * [date] holds the chosen day as an ISO-8601 offset timestamp at the start of that day.
 */
class NautilusDatePickerGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleText = TextView(context).apply {
        id = R.id.title_text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }
    private val dateText = TextView(context).apply {
        id = R.id.date_text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }
    private val pickerLayout = LinearLayout(context).apply {
        id = R.id.date_picker_layout
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Locale.JAPAN fixes the language of locale-dependent pattern letters, such as month or
     * weekday names, whatever the device locale is.
     */
    private var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(DEFAULT_PATTERN, Locale.JAPAN)

    /** 選択中の日付（未選択は null） */
    var date: NautilusZonedDateTime? = null
        set(value) {
            // Redrawing here keeps the text in step whether date is set by app code or by the
            // dialog.
            field = value
            showDate()
        }

    init {
        orientation = VERTICAL
        // This is 8 dp in pixels, e.g. 24 at density 3.0.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the text take all the width the icon leaves.
        pickerLayout.addView(dateText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        pickerLayout.addView(ImageView(context).apply {
            id = R.id.icon_image
            setImageResource(R.drawable.baseline_expand_more_black)
        })
        pickerLayout.setPadding(0, padding, 0, padding)
        addView(pickerLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pickerLayout.setOnClickListener { showPicker() }
        showDate()
    }

    /** タイトルを設定します */
    fun setDatePickerTitle(title: String) {
        titleText.text = title
    }

    /** 日付の表示形式を設定します（例: yyyy/MM/dd） */
    fun setDateFormat(pattern: String) {
        // ofPattern throws IllegalArgumentException for a bad pattern before the field is
        // assigned, so the previous format stays.
        dateFormatter = DateTimeFormatter.ofPattern(pattern, Locale.JAPAN)
        showDate()
    }

    /**
     * A date that fails to convert is treated like no date at all.
     */
    private fun selectedLocalDate(): LocalDate? =
        date?.let { runCatching { it.toZonedDateTime().toLocalDate() }.getOrNull() }

    private fun showDate() {
        dateText.text = selectedLocalDate()?.format(dateFormatter) ?: UNSELECTED_TEXT
    }

    private fun showPicker() {
        val initial = selectedLocalDate() ?: LocalDate.of(DEFAULT_YEAR, 1, 1)
        // DatePickerDialog months are zero-based, hence monthValue - 1 here and month + 1 in the
        // callback: picking March passes 2, which is stored as month 3.
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val picked = ZonedDateTime.of(
                    LocalDate.of(year, month + 1, dayOfMonth).atStartOfDay(),
                    ZoneId.systemDefault()
                )
                // For 5 March 2000 in a +09:00 zone this stores 2000-03-05T00:00:00+09:00, and XXX
                // writes Z for a zero offset.
                date = NautilusZonedDateTime(picked.format(ISO_OFFSET_FORMATTER))
            },
            initial.year,
            initial.monthValue - 1,
            initial.dayOfMonth
        ).apply {
            // This caps the picker at the current moment, so future days can't be chosen.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    private companion object {
        const val DEFAULT_PATTERN = "yyyy/MM/dd"
        const val UNSELECTED_TEXT = "未選択"
        const val DEFAULT_YEAR = 1990
        val ISO_OFFSET_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
    }
}
