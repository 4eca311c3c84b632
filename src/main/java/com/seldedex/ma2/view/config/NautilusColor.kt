package com.seldedex.ma2.view.config

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.seldedex.ma2.view.NautilusView

/**
 * Colour helpers of the SDK screens.
 */
object NautilusColor {

    /** The back arrow of toolbars, tinted with the on-top-bar colour. */
    fun getNavigationBackArrowDrawable(resources: Resources): Drawable? =
        ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)
            ?.mutate()
            ?.also { DrawableCompat.setTint(it, NautilusView.color.onTopBar) }

    /** [color] made fully opaque. */
    fun deleteAlphaChannel(color: Int): Int = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
}
