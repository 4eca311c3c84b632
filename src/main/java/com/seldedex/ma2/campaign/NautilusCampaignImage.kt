package com.seldedex.ma2.campaign

import android.net.Uri
import com.seldedex.ma2.campaign.api.CampaignImage

/**
 * キャンペーン画像
 *
 * @property imageUrl 画像URL（パスがなければ null）
 * @property aspectRatio 画像の縦横比（高さ/幅）。不明なら null
 * @property sortNo 表示順
 */
data class NautilusCampaignImage(
    val imageUrl: Uri?,
    val aspectRatio: Double?,
    val sortNo: Int?,
) {
    constructor(data: CampaignImage) : this(
        imageUrl = data.imagePath?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) },
        aspectRatio = data.aspectRatio,
        sortNo = data.sortNo,
    )
}
