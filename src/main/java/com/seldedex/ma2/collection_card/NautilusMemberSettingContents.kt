/*
 * Converts API member-setting contents, holding only the selected image data, into its own model.
 */
package com.seldedex.ma2.collection_card

import com.seldedex.ma2.collection_card.api.MemberSettingContents

data class NautilusMemberSettingContents(
    val selectedImageData: NautilusMemberSettingSelectedImageData?
) {
    companion object {
        /**
         * Null input gives null. The selected image data goes through its own parse, which
         * receives it even when it is null.
         */
        internal fun parse(data: MemberSettingContents?): NautilusMemberSettingContents? =
            data?.let {
                NautilusMemberSettingContents(
                    selectedImageData = NautilusMemberSettingSelectedImageData.parse(it.selectedImageData)
                )
            }
    }
}
