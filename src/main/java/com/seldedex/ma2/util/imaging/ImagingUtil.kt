/*
 * Provides image helpers: a shared coil ImageLoader using the app's default OkHttp settings, and
 * builders for checkbox StateListDrawables. Drawables can be looked up by field name through
 * reflection on a generated resource class. getResourceId does the lookup, and
 * getDrawableFromConfig falls back to a given resource id when that lookup fails. Failures become
 * null rather than exceptions, and a checkbox drawable is built only when both states load.
 */
package com.seldedex.ma2.util.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.res.ResourcesCompat
import coil.ImageLoader
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import java.lang.reflect.Field

object ImagingUtil {
    private var imageLoader: ImageLoader? = null

    fun getImageLoader(context: Context): ImageLoader {
        // The first call builds the loader; later calls return that same instance and ignore the
        // context passed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.Builder(context)
                .okHttpClient(
                    NetworkUtil.okHttpClient(NetworkClientSettings.default)
                )
                .build()
        }
        return imageLoader!!
    }

    fun <T> createCheckboxStateListDrawable(context: Context, drawableClass: Class<T>,
                                            checkedTrueConfigString: String, checkedTrueAlternateResourceId: Int,
                                            checkedFalseConfigString: String, checkedFalseAlternateResourceId: Int): StateListDrawable? {
        // If either state cannot be loaded, the method returns null instead of a half-filled state
        // list.
        val checkedTrueDrawable = getDrawableFromConfig(context, drawableClass, checkedTrueConfigString, checkedTrueAlternateResourceId)
        val checkedFalseDrawable = getDrawableFromConfig(context, drawableClass, checkedFalseConfigString, checkedFalseAlternateResourceId)
        if (checkedTrueDrawable != null && checkedFalseDrawable != null) {
            val result = StateListDrawable()
            // The negated attribute on the next entry matches the unchecked state, so each checked
            // value has exactly one drawable.
            result.addState(intArrayOf(android.R.attr.state_checked), checkedTrueDrawable)
            result.addState(intArrayOf(-android.R.attr.state_checked), checkedFalseDrawable)
            return result
        }
        return null
    }

    fun createCheckboxStateListDrawable(context: Context, checkedTrueResourceId: Int, checkedFalseResourceId: Int): StateListDrawable? {
        val checkedTrueDrawable = ResourcesCompat.getDrawable(context.resources, checkedTrueResourceId,null)
        val checkedFalseDrawable = ResourcesCompat.getDrawable(context.resources, checkedFalseResourceId,null)
        if (checkedTrueDrawable != null && checkedFalseDrawable != null) {
            val result = StateListDrawable()
            result.addState(intArrayOf(android.R.attr.state_checked), checkedTrueDrawable)
            result.addState(intArrayOf(-android.R.attr.state_checked), checkedFalseDrawable)
            return result
        }
        return null
    }

    //独自のDrawable読み込み
    fun <T> getDrawableFromConfig(context: Context, drawableClass: Class<T>,
                                  configString: String, alternateResourceId: Int): Drawable? {
        return try {
            // For example, a name with no matching field yields null from getResourceId, so
            // alternateResourceId is loaded instead.
            val resourceId = getResourceId(drawableClass, configString) ?: alternateResourceId
            ResourcesCompat.getDrawable(context.resources, resourceId,null)
        } catch (e: Throwable) {
            null
        }
    }

    fun <T> getResourceId(resourceClass : Class<T>, resourceName: String): Int? {
        return try {
            val resourceIdField: Field = resourceClass.getDeclaredField(resourceName)
            // Generated resource ids are static fields, for which the object argument to getInt is
            // ignored; a missing or non-int field throws and becomes null.
            resourceIdField.getInt(resourceIdField)
        } catch (e : Throwable) {
            null
        }
    }
}
