package com.pelsalin.chain.tac01000.utils

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * Settings for drawing an activity's content behind the system bars, filled in by the block of
 * [com.pelsalin.chain.tac01000.utils.extensions.enableEdgeToEdge] and applied to [window] by [apply].
 */
class EdgeToEdgeScope(private val context: Context, private val window: Window) {

    /** Colour drawn behind the status bar; transparent by default so the content shows through. */
    var statusBarColor: Int = Color.TRANSPARENT

    /** Colour drawn behind the navigation bar; transparent by default. */
    var navigationBarColor: Int = Color.TRANSPARENT

    /**
     * Lets the decor view stop fitting the system windows and paints the bars with the colours
     * above. The display cutout area is used on API 28 and later.
     */
    fun apply() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarColor
        window.navigationBarColor = navigationBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}
