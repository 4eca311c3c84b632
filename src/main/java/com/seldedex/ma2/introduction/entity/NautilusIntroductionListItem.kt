package com.seldedex.ma2.introduction.entity

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * イントロダクションの1ページ
 *
 * @property drawable ページに全面表示する画像のリソースID
 */
data class NautilusIntroductionListItem(
    @DrawableRes val drawable: Int
) : Serializable
