/*
 * Adds Intent extension functions that read a chosen category id or alias. Each returns a value
 * only when ARG_CATEGORY_SELECTED is true.
 */
package com.seldedex.ma2.content.view

import android.content.Intent

interface ContentListActivityInterface : ContentDetailActivityIntentCreator {

    /**
     * [Intent] から任意のカテゴリIDを取り出す
     *
     * @return 選択されたカテゴリ、または null.
     */
    fun Intent.getCategoryId(): Int? {
        val selected = getBooleanExtra(ARG_CATEGORY_SELECTED, false)
        return if (selected) {
            // A missing id falls back to -1 and becomes null, so with selected true and no
            // categoryId the result is null. A stored id of -1 also reads as null.
            val categoryId = getIntExtra(ARG_CATEGORY_ID, -1)
            return if (categoryId == -1) null else categoryId
        } else null
    }

    /**
     * [Intent] から任意のカテゴリエイリアスを取り出す
     *
     * @return 選択されたカテゴリ、または null.
     */
    fun Intent.getCategoryAlias(): String? {
        val selected = getBooleanExtra(ARG_CATEGORY_SELECTED, false)
        return if (selected) {
            getStringExtra(ARG_CATEGORY_ALIAS)
        } else null
    }

    companion object {
        /**
         * [Intent] の [Intent.getBooleanExtra] で使用するキー名
         *
         * 選択されたカテゴリが存在するかどうか
         */
        const val ARG_CATEGORY_SELECTED = "categorySelected"

        /**
         * 選択されたカテゴリのカテゴリID
         */
        const val ARG_CATEGORY_ID = "categoryId"

        /**
         * 選択されたカテゴリのカテゴリエイリアス
         */
        const val ARG_CATEGORY_ALIAS = "categoryAlias"
    }
}
