/*
 * A ConstraintLayout that inflates either a caller-supplied layout or the default user info layout
 * into itself. It keeps references to the description, title, clock, code label and code image
 * views found there. Callers fill those views through setters, and each setter does nothing when
 * its view is missing from the inflated layout.
 */
package com.seldedex.ma2.identify.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.seldedex.ma2.identify.R

class NautilusUserInfoView(
    context: Context,
    layoutRes: Int? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs,defStyleAttr,defStyleRes) {

    private var usageDescriptionTextView : TextView? = null
    private var codeTitleTextView        : TextView? = null
    private var textClock                : TextClock? = null
    private var codeStringLabel          : TextView? = null
    private var codeImageView            : ImageView? = null

    init {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below search them. A custom layoutRes that lacks one of these ids leaves that
        // field null, and the matching setter then silently does nothing.
        View.inflate(context, (layoutRes ?:  R.layout.nautilus_user_info_view), this).also { rootView ->
            usageDescriptionTextView = rootView.findViewById(R.id.barcode_use_description_text)
            codeTitleTextView        = rootView.findViewById(R.id.barcode_title_text)
            textClock                = rootView.findViewById(R.id.barcode_time_text)
            codeStringLabel          = rootView.findViewById(R.id.nautilus_user_info_code_label)
            codeImageView            = rootView.findViewById(R.id.nautilus_user_info_code_image)
        }
    }

    internal fun setUsageDescription(descriptionText: String){
        usageDescriptionTextView ?: return
        usageDescriptionTextView?.text = descriptionText
    }

    internal fun setCodeTitle(codeTitle: String) {
        codeTitleTextView ?: return
        codeTitleTextView?.text = codeTitle
    }

    internal fun setTimeFormat(timeFormat: String) {
        // Setting both patterns makes the clock show timeFormat whether or not the device is set
        // to 24-hour time.
        textClock?.format12Hour = timeFormat
        textClock?.format24Hour = timeFormat
    }

    fun setCodeString(codeString: String) {
        codeStringLabel ?: return
        codeStringLabel?.text = codeString
    }

    /**
     * Unlike the text setters, there is no early return here, but the safe call still makes this a
     * no-op when the layout has no code image view.
     */
    fun setCodeImage(codeImage: Bitmap) {
        codeImageView?.setImageBitmap(codeImage)
    }
}
