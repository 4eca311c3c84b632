package com.seldedex.ma2.userinfo.api

/**
 * 会員属性取得 API リクエスト
 */
internal data class GetMemberAttributeRequest(
    override val appVersion: String,
    override val deviceType: Int = 2,
    override val appLocale: String,
    override val osVersion: String,
    override val shopAccountAppId: Int,
    override val cId: String?,
    override val pId: String
) : UserInfoApiCommonRequest
