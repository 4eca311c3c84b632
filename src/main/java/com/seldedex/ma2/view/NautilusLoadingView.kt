/*
 * Covers its parent with the dark overlay colour and a centred progress indicator. Because it is
 * clickable and focusable, it takes the touches and focus meant for the views underneath while it
 * is visible.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Full-size overlay with a centred progress indicator; it swallows touches while visible.
 */
class NautilusLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        isClickable = true
        isFocusable = true
        setBackgroundColor(NautilusView.color.overlayDark)
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
