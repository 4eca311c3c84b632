package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent

/**
 * Implemented by the activity (or parent fragment) hosting a content list: builds the intent of the
 * detail screen of a tapped content. Null opens nothing.
 */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent?
}
