/*
 * Turns flat category records into a tree and maps a coupon's category IDs to category names.
 * appendParentNode places one category into a list of root nodes, recursing into child lists until
 * it finds the parent one level up. convertCategoryNameList does a flat lookup by ID and needs no
 * tree.
 */
package com.seldedex.ma2.coupon.util

import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponForView

object CouponUtil {
    /**
     * ターゲットのリスト内の階層の上位のカテゴリを探し、 [CategoryForView.childCategoryList]へitemを追加する。
     *
     * @param item 検索対象のカテゴリ
     * @param target ターゲットのリスト
     * @return 階層の上位のカテゴリが見つかり追加されたかどうかを返す
     */
    internal fun appendParentNode(item: CategoryForView, target: MutableList<CategoryForView>): Boolean {
        when {
            // 親カテゴリと自カテゴリのIDが一致するときはルートカテゴリとみなし、階層も最上位である必要がある
            item.parentCategoryId == item.categoryId -> return if (item.hierarchy == 1) {
                // All roots have hierarchy 1, and sortBy is stable, so roots keep their insertion
                // order.
                target.add(item)
                if (target.size > 1) {
                    target.sortBy { it.hierarchy }
                }
                true
            } else {
                false
            }

            // 親カテゴリIDが一致し階層の差分が1なら、そのカテゴリの子としてリストへ追加。見つからなければ子カテゴリを再帰的に探す
            item.hierarchy > 1 -> {
                // The parent must be exactly one level up. For example, an item with ID 7, parent
                // 3 and hierarchy 3 attaches under the node with ID 3 and hierarchy 2.
                target.find { item.parentCategoryId == it.categoryId && item.hierarchy - it.hierarchy == 1 }?.let {
                    it.childCategoryList.apply {
                        this.add(item)
                        // Sorting by hierarchy is stable, so siblings, which share one level, stay
                        // in insertion order.
                        if (this.size > 1) {
                            this.sortBy { child -> child.hierarchy }
                        }
                    }
                    return true
                } ?: run {
                    // Recurses into each node's children. The item counts as placed if any subtree
                    // returns true.
                    target.map {
                        appendParentNode(item, it.childCategoryList)
                    }.find { it }?.let { return true }
                }
            }
            else -> return false
        }
        // Reached when no node at any depth matched, so the item was added nowhere and the caller
        // gets false.
        return false
    }

    /**
     * [CouponForView.categoryIds]にマッチするカテゴリ名のリストを生成する。
     *
     * @param coupon クーポン
     * @param categoryList カテゴリのリスト
     * @return マッチしたカテゴリ名のリスト
     */
    internal fun convertCategoryNameList(coupon: CouponForView, categoryList: List<CategoryForView>): List<String> {
        // カテゴリIDが指定されていない場合は空のリストを返す
        if (coupon.categoryIds == null || coupon.categoryIds?.isEmpty() == true) {
            // A null list and an empty list are treated the same.
            return listOf()
        }

        // カテゴリリストが空の場合も空のリストを返す
        if (categoryList.isEmpty()) {
            return listOf()
        }

        val hitNameList: MutableList<String> = mutableListOf()

        coupon.categoryIds?.forEach {
            val id = it.toInt()
            // Each ID scans the whole category list. Names therefore follow the ID order, and an
            // ID listed twice yields its name twice.
            categoryList.forEach { category ->
                if (category.categoryId == id) {
                    hitNameList.add(category.categoryName)
                }
            }
        }

        return hitNameList
    }
}
