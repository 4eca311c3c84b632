package com.seldedex.ma2.userinfo.api

/**
 * 会員属性設定 API リクエスト
 */
internal data class SetMemberAttributeRequest(
    override val appVersion: String,
    override val deviceType: Int = 2,
    override val appLocale: String,
    override val osVersion: String,
    override val shopAccountAppId: Int,
    override val cId: String?,
    override val pId: String,
    val gender: Int?,
    val birthday: String?,
    val prefId: Int?,
    val municipalityId: String?,
    val zipcode: String?,
    val brandId: Int?,
    val manageCode: String?,
    val opt: MemberAttributeOpt?,
    val isUpdatedGender: Boolean = false,
    val isUpdatedBirthday: Boolean = false,
    val isUpdatedPrefId: Boolean = false,
    val isUpdatedMunicipalityId: Boolean = false,
    val isUpdatedZipcode: Boolean = false,
    val isUpdatedBrandId: Boolean = false,
    val isUpdatedManageCode: Boolean = false,
    val isUpdatedOpt: Boolean = false
): UserInfoApiCommonRequest
