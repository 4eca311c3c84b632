package com.seldedex.ma2.view

import android.widget.LinearLayout

/**
 * Orientation of a grouped input view.
 */
enum class LinearLayoutOrientationType(val orientation: Int) {
    HORIZONTAL(LinearLayout.HORIZONTAL),
    VERTICAL(LinearLayout.VERTICAL),
}
