package com.seldedex.ma2.view.ktx

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Gives [view] a height of [ratio] times its width (width fixed by its constraints).
 */
fun ConstraintLayout.applyVerticalBaseDimensionRatio(view: View, ratio: Float) {
    ConstraintSet().also {
        it.clone(this)
        it.setDimensionRatio(view.id, "H,1:$ratio")
        it.applyTo(this)
    }
}
