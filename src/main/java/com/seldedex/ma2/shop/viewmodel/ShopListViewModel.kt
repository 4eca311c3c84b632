/*
 * Converts view-layer search tags into the shapes the shop search uses: a nested list of tag ids
 * grouped according to the two filtering conditions, and a ShopSearchTag whose image path is
 * parsed into a Uri.
 */
package com.seldedex.ma2.shop.viewmodel

import android.net.Uri

import com.seldedex.ma2.shop.ShopSearchTag
import com.seldedex.ma2.shop.config.ShopSearchTagFilteringCondition
import com.seldedex.ma2.shop.view.ShopSearchTagForView

internal fun Map<Int, List<ShopSearchTagForView>>?.toNestedList(
    sameTagOperation: ShopSearchTagFilteringCondition,
    differentTagOperation: ShopSearchTagFilteringCondition,
): List<List<Int>>? {
    // A null map yields null, not an empty list.
    if (this == null) return null
    // For {1: [a, b], 2: [c]}, OR/OR gives [[a, b, c]] and OR/AND gives [[a, b], [c]]. AND as the
    // same-tag condition gives [[a], [b], [c]] whatever the different-tag condition is.
    return when (sameTagOperation) {
        ShopSearchTagFilteringCondition.OR -> when (differentTagOperation) {
            ShopSearchTagFilteringCondition.OR -> {
                listOf(
                    values.flatten()
                        .toList()
                        .map { it.tagId }
                )
            }
            ShopSearchTagFilteringCondition.AND -> values
                .map { tags -> tags.map { it.tagId } }
                .toList()
        }
        ShopSearchTagFilteringCondition.AND -> {
            values.flatten()
                .map { listOf(it.tagId) }
        }
    }
}

/**
 * A null imagePath becomes Uri.EMPTY instead of null.
 */
internal fun ShopSearchTagForView.convert() = ShopSearchTag(
    hierarchy,
    tagId,
    parentTagId,
    tagName,
    sortNo,
    alias,
    this.imagePath?.let { Uri.parse(it) } ?: Uri.EMPTY,
)
