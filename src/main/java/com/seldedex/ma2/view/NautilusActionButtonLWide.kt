/*
 * Two MaterialButton subclasses style themselves in init from NautilusView.color: the action
 * button is filled with the primary colour, and the sub-action button is outlined in it. Colours
 * are read once at construction, so later changes to NautilusView.color reach only buttons created
 * afterwards.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * Wide main action button, filled with the primary colour.
 */
open class NautilusActionButtonLWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {
    init {
        // This keeps the label's letter case as given instead of the theme's capitals.
        isAllCaps = false
        backgroundTintList = ColorStateList.valueOf(NautilusView.color.primary)
        setTextColor(NautilusView.color.onPrimary)
    }
}

/**
 * Wide secondary action button: outlined in the primary colour on the foundation colour.
 */
open class NautilusSubActionButtonLWide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {
    init {
        isAllCaps = false
        backgroundTintList = ColorStateList.valueOf(NautilusView.color.foundation)
        setTextColor(NautilusView.color.primary)
        strokeColor = ColorStateList.valueOf(NautilusView.color.primary)
        // One dp converted to pixels and truncated, but never below one pixel: density 0.75 gives
        // 0, which is raised to 1, and density 3.0 gives 3.
        strokeWidth = (1 * resources.displayMetrics.density).toInt().coerceAtLeast(1)
    }
}
