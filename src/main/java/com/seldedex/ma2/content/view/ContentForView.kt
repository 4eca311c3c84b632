package com.seldedex.ma2.content.view

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentType

/**
 * 表示用のコンテンツ. [flagFavorite] is a var: the list row writes the state the user just chose,
 * so a redraw before the reload shows it.
 */
data class ContentForView(
    val contentId: Int,
    val contentTitle: String?,
    val contentText: String,
    val contentType: ContentType?,
    val categoryIds: List<Int>?,
    val contentImageList: List<ContentImageForView>?,
    var flagFavorite: Boolean?,
    val publishStartDatetimeText: String,
    val barcodeText: String?,
    val barcodeImagePath: String?,
) {
    /** One image of a content; the list and detail show the one with the lowest [sortNo]. */
    data class ContentImageForView(
        val imagePath: String,
        val aspectRatio: Float,
        val sortNo: Int,
    )

    companion object {
        /** Builds the view item of [content]. */
        fun from(content: Content): ContentForView = ContentForView(
            contentId = content.contentId,
            contentTitle = content.contentTitle,
            contentText = content.contentText,
            contentType = content.contentType,
            categoryIds = content.categoryIds,
            contentImageList = content.contentImages?.map {
                ContentImageForView(it.imageUrl.toString(), it.aspectRatio, it.sortNo)
            },
            flagFavorite = content.isFavorited,
            publishStartDatetimeText = content.publishStartDateTime.dateTimeString,
            barcodeText = content.barcodeText,
            barcodeImagePath = content.barcodeImageUrl?.toString(),
        )
    }
}
