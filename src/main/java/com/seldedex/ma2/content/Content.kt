/*
 * Holds one content item in the app's own types and builds it from the API response model. parse
 * copies plain fields directly and wraps date-time fields in NautilusZonedDateTime. It also turns
 * image and barcode paths into Uri and maps the numeric content type through
 * ContentType.fromTypeValue. Optional response fields stay null when they are absent.
 */
package com.seldedex.ma2.content

import android.net.Uri
import com.seldedex.ma2.content.api.ContentApiCommonContentNormalResponse
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * As a data class, equality and copy cover every field, including the internal contentManageTitle.
 */
data class Content(
    val contentId: Int,
    internal val contentManageTitle: String,
    val contentTitle: String?,
    val contentText: String,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val eventStartDateTime: NautilusZonedDateTime?,
    val eventEndDateTime: NautilusZonedDateTime?,
    val barcodeText: String?,
    val barcodeImageUrl: Uri?,
    val categoryIds: List<Int>?,
    val sortNumber: Int?,
    val searchWord: String?,
    val contentImages: List<ContentImage>?,
    val contentType: ContentType?,
    val isFavorited: Boolean?,
    val alias: String?
) {
    companion object {
        /**
         * Only publishStartDatetime is wrapped unconditionally. The other date-times, barcode path
         * and content type are converted only when non-null. An image entry is kept only if
         * imagePath, aspectRatio and sortNo are all present. For example, an entry lacking
         * aspectRatio is dropped, and the list can end up empty but non-null.
         */
        fun parse(from: ContentApiCommonContentNormalResponse): Content = Content(
            contentId = from.contentId,
            contentManageTitle = from.contentManageTitle,
            contentTitle = from.contentTitle,
            contentText = from.contentText,
            publishStartDateTime = NautilusZonedDateTime(from.publishStartDatetime),
            publishEndDateTime = from.publishEndDatetime?.let { NautilusZonedDateTime(it) },
            eventStartDateTime = from.eventStartDatetime?.let { NautilusZonedDateTime(it) },
            eventEndDateTime = from.eventEndDatetime?.let { NautilusZonedDateTime(it) },
            barcodeText = from.barcode,
            barcodeImageUrl = from.barcodeImagePath?.let { Uri.parse(it) },
            categoryIds = from.categoryIds,
            sortNumber = from.sortNo,
            searchWord = from.searchWord,
            contentImages = from.contentImageList?.mapNotNull { it.imagePath?.let { path ->
                it.aspectRatio?.let { ratio ->
                    it.sortNo?.let { no ->
                        ContentImage(
                        imageUrl = Uri.parse(path),
                        aspectRatio = ratio.toFloat(),
                        sortNo = no
                    )
                    }
                }
            } },
            contentType = from.contentType?.let { ContentType.fromTypeValue(it) },
            isFavorited = from.flagFavorite,
            alias = from.alias
        )
    }
}
