package com.seldedex.ma2.view

import android.graphics.Color

/**
 * Look of the SDK screens. The palette can be replaced by the app before any screen is shown.
 */
object NautilusView {

    /** Colours used by every SDK screen. */
    var color: NautilusColorPalette = NautilusColorPalette()

    /** Java-style accessor kept for callers that read `NautilusView.getColor()`. */
    @JvmName("colorPalette")
    fun getColor(): NautilusColorPalette = color
}

/**
 * The colour roles of the SDK screens (ARGB ints). Defaults follow the app theme colours.
 */
data class NautilusColorPalette(
    val primary: Int = Color.parseColor("#FF1565C0"),
    val onPrimary: Int = Color.WHITE,
    val accent: Int = Color.parseColor("#FFD84315"),
    val onAccent: Int = Color.WHITE,
    val focus: Int = Color.parseColor("#FF1E88E5"),
    val topBar: Int = Color.parseColor("#FF1565C0"),
    val onTopBar: Int = Color.WHITE,
    val statusBar: Int = Color.parseColor("#FF0D47A1"),
    val foundation: Int = Color.WHITE,
    val foundationLow: Int = Color.parseColor("#FFF5F5F5"),
    val onFoundation: Int = Color.parseColor("#FF212121"),
    val onFoundationModestText: Int = Color.parseColor("#FF757575"),
    val onFoundationModestSeparateText: Int = Color.parseColor("#FF9E9E9E"),
    val onFoundationModestSeparateBold: Int = Color.parseColor("#FFBDBDBD"),
    val onFoundationModestSeparateThin: Int = Color.parseColor("#FFE0E0E0"),
    val overlayDark: Int = Color.parseColor("#99000000"),
    val shadow: Int = Color.parseColor("#33000000"),
    val textLink: Int = Color.parseColor("#FF1E88E5"),
) {
    /** Java-style accessor kept for callers that read `color.getStatusBar()`. */
    @JvmName("statusBarColor")
    fun getStatusBar(): Int = statusBar
}
