/*
 * Tells DiffUtil when two ContentForView rows are the same item, meaning the same contentId and
 * matching category ids, and when their shown data is unchanged, using equals.
 */
package com.seldedex.ma2.content.view

import androidx.recyclerview.widget.DiffUtil

object ContentForViewComparator : DiffUtil.ItemCallback<ContentForView>() {
    override fun areItemsTheSame(oldItem: ContentForView, newItem: ContentForView): Boolean {
        val oldCategoryIds = oldItem.categoryIds
        val newCategoryIds = newItem.categoryIds
        return oldItem.contentId == newItem.contentId
            && if (oldCategoryIds.isNullOrEmpty()) {
            newCategoryIds.isNullOrEmpty()
        } else {
            !newCategoryIds.isNullOrEmpty()
                && oldCategoryIds.size == newCategoryIds.size
                && oldCategoryIds.containsAll(newCategoryIds)
        }
    }

    override fun areContentsTheSame(oldItem: ContentForView, newItem: ContentForView): Boolean {
        return oldItem == newItem
    }
}
