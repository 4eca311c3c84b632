/*
 * Converts API collection contents into area and premium-image lists. Each element is converted by
 * its own type's parse.
 */
package com.seldedex.ma2.collection_card

import com.seldedex.ma2.collection_card.api.CollectionContents

data class NautilusCollectionContents (
    val areaList : List<NautilusCollectionArea>?,
    val premiumImageList : List<NautilusCollectionPremiumImage>?
) {
    companion object {
        /**
         * Null input gives null. A null areaList or premiumImageList stays null rather than
         * becoming an empty list, so callers must tell missing apart from empty.
         */
        internal fun parse(data: CollectionContents?): NautilusCollectionContents? =
            data?.let {
                NautilusCollectionContents(
                    areaList = it.areaList?.map { area -> NautilusCollectionArea.parse(area) },
                    premiumImageList = it.premiumImageList?.map { image ->  NautilusCollectionPremiumImage.parse(image) }
                )
            }
    }
}
