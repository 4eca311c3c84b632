/*
 * Maps one area of the collection card API into the value handed to callers: paths become URIs and
 * the nullable collected flag becomes a plain Boolean.
 */
package com.seldedex.ma2.collection_card

import android.net.Uri
import com.seldedex.ma2.collection_card.api.CollectionArea

/**
 * One area of the collection card.
 */
data class NautilusCollectionArea(
    val areaId: Int,
    val areaName: String?,
    val imageUrl: Uri?,
    val collectedImageUrl: Uri?,
    val isCollected: Boolean,
    val sortNo: Int?,
) {
    companion object {
        /**
         * A null or false flagCollected gives false, and a missing path gives a null Uri.
         */
        internal fun parse(data: CollectionArea): NautilusCollectionArea = NautilusCollectionArea(
            areaId = data.areaId,
            areaName = data.areaName,
            imageUrl = data.imagePath?.let { Uri.parse(it) },
            collectedImageUrl = data.collectedImagePath?.let { Uri.parse(it) },
            isCollected = data.flagCollected == true,
            sortNo = data.sortNo
        )
    }
}
