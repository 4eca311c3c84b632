package com.seldedex.ma2.shop.view

/**
 * ストアサーチのタグ (表示用). isSelected is the grid's selection mark.
 */
data class ShopSearchTagForView(
    val hierarchy: Int,
    val parentTagId: Int,
    val tagId: Int,
    val tagName: String,
    val sortNo: Int,
    val alias: String?,
    val imagePath: String?,
    var isSelected: Boolean = false,
)
