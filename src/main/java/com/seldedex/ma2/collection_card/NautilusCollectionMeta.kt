/*
 * Converts API collection metadata, which holds only the update timestamps, into its own model.
 */
package com.seldedex.ma2.collection_card

import com.seldedex.ma2.collection_card.api.CollectionMeta

data class NautilusCollectionMeta (
    val updateDateTime : NautilusCollectionUpdateDateTime?
) {
    companion object {
        /**
         * Null input gives null. A present object with a null updateDateTime gives a meta whose
         * updateDateTime is null.
         */
        internal fun parse(data: CollectionMeta?): NautilusCollectionMeta? =
            data?.let {
                NautilusCollectionMeta(
                    updateDateTime = NautilusCollectionUpdateDateTime.parse(it.updateDateTime)
                )
            }
    }
}
