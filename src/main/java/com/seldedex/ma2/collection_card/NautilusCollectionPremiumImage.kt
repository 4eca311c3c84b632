/*
 * Maps one premium image of the collection card API into the value handed to callers, parsing its
 * path into a URI and flattening the nullable availability flag.
 */
package com.seldedex.ma2.collection_card

import android.net.Uri
import com.seldedex.ma2.collection_card.api.CollectionPremiumImage

/**
 * A premium image of the collection card.
 */
data class NautilusCollectionPremiumImage(
    val imageId: Int,
    val imageName: String?,
    val imageUrl: Uri?,
    val requiredCount: Int?,
    val isAvailable: Boolean,
    val sortNo: Int?,
) {
    companion object {
        /**
         * A null flagAvailable reads as unavailable; requiredCount and sortNo pass through
         * unchanged, null included.
         */
        internal fun parse(data: CollectionPremiumImage): NautilusCollectionPremiumImage = NautilusCollectionPremiumImage(
            imageId = data.imageId,
            imageName = data.imageName,
            imageUrl = data.imagePath?.let { Uri.parse(it) },
            requiredCount = data.requiredCount,
            isAvailable = data.flagAvailable == true,
            sortNo = data.sortNo
        )
    }
}
