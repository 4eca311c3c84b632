package com.seldedex.ma2.collection_card.api

import com.squareup.moshi.Json

/**
 * The member's collection card settings.
 */
data class MemberSettingContents(
    @Json(name = "selected_image_data") val selectedImageData: MemberSettingSelectedImageData?,
)

/**
 * The image the member chose to show: an area image (type 1) or a premium image (type 2).
 */
data class MemberSettingSelectedImageData(
    @Json(name = "image_type") val imageType: Int?,
    @Json(name = "image_id") val imageId: Int?,
    @Json(name = "image_path") val imagePath: String?,
)
