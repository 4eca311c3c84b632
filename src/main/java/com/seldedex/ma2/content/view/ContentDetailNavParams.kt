package com.seldedex.ma2.content.view

import android.os.Bundle
import com.seldedex.ma2.content.ContentType

/**
 * Arguments of the content detail screen. [pushId] is set when opened from a push notification.
 */
internal data class ContentDetailNavParams(
    val contentId: Int,
    val contentType: ContentType,
    val pushId: Int?,
) {
    companion object {
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_CONTENT_TYPE = "contentType"
        private const val KEY_PUSH_ID = "pushId"

        fun createBundle(contentId: Int, contentType: ContentType, pushId: Int?): Bundle = Bundle().apply {
            putInt(KEY_CONTENT_ID, contentId)
            putInt(KEY_CONTENT_TYPE, contentType.typeValue)
            pushId?.let { putInt(KEY_PUSH_ID, it) }
        }

        /** Null when the bundle has no content id or a known type. */
        fun parse(bundle: Bundle?): ContentDetailNavParams? {
            if (bundle == null || !bundle.containsKey(KEY_CONTENT_ID)) return null
            val type = ContentType.fromTypeValue(bundle.getInt(KEY_CONTENT_TYPE)) ?: return null
            return ContentDetailNavParams(
                contentId = bundle.getInt(KEY_CONTENT_ID),
                contentType = type,
                pushId = if (bundle.containsKey(KEY_PUSH_ID)) bundle.getInt(KEY_PUSH_ID) else null
            )
        }
    }
}
