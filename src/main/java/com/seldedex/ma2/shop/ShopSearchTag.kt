package com.seldedex.ma2.shop

import android.net.Uri

/**
 * ストアサーチのタグ. A parent tag carries its own id as parentTagId.
 */
data class ShopSearchTag(
    /** 階層 */
    val hierarchy: Int,
    /** タグID */
    val tagId: Int,
    /** 親タグID */
    val parentTagId: Int,
    /** タグ名 */
    val tagName: String,
    /** 並び順 */
    val sortNo: Int,
    /** エイリアス */
    val alias: String?,
    /** タグ画像 */
    val imagePath: Uri?
)
