package com.seldedex.ma2.view.ktx

import android.content.Context
import android.util.TypedValue

/**
 * Context helpers shared by the SDK screens.
 */
object ContextUtils {
    /** The theme's colorAccent, or null when the theme has none. */
    fun getColorAccent(context: Context): TypedValue? {
        val value = TypedValue()
        val found = context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true) ||
            context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        return if (found) value else null
    }
}

/** Converts dp to pixels. */
fun Float.toPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
