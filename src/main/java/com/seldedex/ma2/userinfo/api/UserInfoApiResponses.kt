package com.seldedex.ma2.userinfo.api

/**
 * 会員属性取得 API レスポンス. gender is a NautilusUserGenderType value, birthday "yyyy/MM/dd".
 */
internal data class GetMemberAttributeResponse(
    val date: String? = null,
    val pId: String? = null,
    val gender: Int? = null,
    val birthday: String? = null,
    val prefId: Int? = null,
    val municipalityId: String? = null,
    val zipcode: String? = null,
    val brandId: Int? = null,
    val manageCode: String? = null,
    val opt: MemberAttributeOpt? = null
)

/**
 * 会員属性設定 API レスポンス
 */
internal data class SetMemberAttributeResponse(
    val date: String? = null,
    val pId: String? = null
)
