package com.pelsalin.chain.tac01000.view.scan

import android.util.Size

/**
 * Orders camera output sizes by their area (width × height, computed in Long so large sizes do
 * not overflow).
 */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
