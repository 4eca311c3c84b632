/*
 * Maps the member's chosen card image from the API, turning its numeric type into ImageType and
 * its path into a URI; a null input gives a null result.
 */
package com.seldedex.ma2.collection_card

import android.net.Uri
import com.seldedex.ma2.collection_card.api.MemberSettingSelectedImageData

/**
 * The image the member chose to show on the collection card.
 */
data class NautilusMemberSettingSelectedImageData(
    val imageType: ImageType?,
    val imageId: Int?,
    val imageUrl: Uri?,
) {
    /** Kind of the chosen image. */
    enum class ImageType(internal val typeValue: Int) {
        AREA(1),
        PREMIUM(2);

        companion object {
            /**
             * Checks typeValue against each constant, so 1 gives AREA, 2 gives PREMIUM, and null
             * or any other number gives null.
             */
            fun fromTypeValue(typeValue: Int?): ImageType? = values().firstOrNull { it.typeValue == typeValue }
        }
    }

    companion object {
        internal fun parse(data: MemberSettingSelectedImageData?): NautilusMemberSettingSelectedImageData? =
            data?.let {
                NautilusMemberSettingSelectedImageData(
                    imageType = ImageType.fromTypeValue(it.imageType),
                    imageId = it.imageId,
                    imageUrl = it.imagePath?.let { path -> Uri.parse(path) }
                )
            }
    }
}
