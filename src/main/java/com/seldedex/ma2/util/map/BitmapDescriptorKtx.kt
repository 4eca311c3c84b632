/*
 * Turns a drawable resource into a Google Maps BitmapDescriptor. A VectorDrawable is first drawn
 * onto an ARGB_8888 bitmap at its intrinsic size, and any other drawable is passed on by resource
 * id.
 */
package com.seldedex.ma2.util.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun Fragment.createBitmapDescriptor(@DrawableRes imageRes: Int): BitmapDescriptor {
    // requireContext throws if the fragment is not attached, so call this only while it is.
    val drawable = ContextCompat.getDrawable(requireContext(), imageRes)
    return if (drawable is VectorDrawable) {
        // VectorDrawableの場合はBitmapに変換する
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Without bounds a drawable has an empty rectangle and draws nothing onto the canvas.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        // Bitmapから生成
        BitmapDescriptorFactory.fromBitmap(bitmap)
    } else {
        // VectorDrawable以外が指定されていたらResourceを用いて生成
        BitmapDescriptorFactory.fromResource(imageRes)
    }
}
