package com.seldedex.ma2.introduction.entity

import java.io.Serializable

/**
 * イントロダクションで表示するページのリスト
 *
 * Passed to the introduction screen as an intent extra, so it is [Serializable].
 *
 * @property items 表示順のページ
 */
data class NautilusIntroductionList(
    val items: List<NautilusIntroductionListItem>
) : Serializable
