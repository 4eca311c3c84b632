/*
 * Both functions build a request from NautilusApp's app info and shop account id plus
 * NautilusIdentify's cId and pId, then call the BaaS through a UserInfoApiClient on
 * Dispatchers.IO. loadUserAttribute maps the response into a fresh NautilusUserAttribute whose
 * update flags stay false. uploadUserAttribute flattens an attribute back into a request together
 * with its update flags. requirePId must succeed before either call reaches the network, and API
 * errors reach the caller as exceptions.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.userinfo.api.GetMemberAttributeRequest
import com.seldedex.ma2.userinfo.api.MemberAttributeOpt
import com.seldedex.ma2.userinfo.api.SetMemberAttributeRequest
import com.seldedex.ma2.userinfo.api.UserInfoApiClient
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttribute
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads and writes the member's attributes (gender, birthday, prefecture, ...) at the BaaS.
 */
object NautilusUserInfo {

    /**
     * Fetches the member's current attributes.
     *
     * @throws com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException on an API error.
     */
    suspend fun loadUserAttribute(): NautilusUserAttribute = withContext(Dispatchers.IO) {
        // The request arguments are evaluated before anything is sent, so a missing initialization
        // or pId throws from requirePId here and no HTTP call is made.
        val response = apiClient().getMemberAttribute(
            GetMemberAttributeRequest(
                appVersion = NautilusApp.nautilusAppInfo.appVersion,
                appLocale = NautilusApp.nautilusAppInfo.localeDescription,
                osVersion = NautilusApp.nautilusAppInfo.osVersion,
                shopAccountAppId = NautilusApp.shopAccountAppId,
                cId = NautilusIdentify.cId,
                pId = requirePId()
            )
        )
        NautilusUserAttribute().apply {
            // fromValue gives null both for a missing gender and for a code no entry has: 1 gives
            // MALE, 0 gives OTHER, 5 gives null.
            _gender = NautilusUserGenderType.fromValue(response.gender)
            _birthday = response.birthday
            // A prefId with no matching prefecture, such as 0 or 48, ends up null just like a
            // missing one.
            _prefecture = response.prefId?.let { NautilusPrefectureCode.fromTypeValue(it) }
            _municipalityId = response.municipalityId
            _zipCode = response.zipcode
            _brandId = response.brandId
            _manageCode = response.manageCode
            // With no opt object in the response, options stays null rather than becoming an empty
            // NautilusUserOptionalAttribute.
            _options = response.opt?.let { opt ->
                NautilusUserOptionalAttribute().apply {
                    _option1 = opt.option1
                    _option2 = opt.option2
                    _option3 = opt.option3
                    _option4 = opt.option4
                    _option5 = opt.option5
                    _option6 = opt.option6
                    _option7 = opt.option7
                    _option8 = opt.option8
                    _option9 = opt.option9
                    _option10 = opt.option10
                }
            }
        }
    }

    /**
     * Sends the fields of [attribute] whose update flag is set.
     *
     * @throws com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException on an API error.
     */
    suspend fun uploadUserAttribute(attribute: NautilusUserAttribute) {
        withContext(Dispatchers.IO) {
            // Every field goes into the body whether or not it changed, each beside its isUpdated
            // flag, and an unset value goes as null.
            apiClient().setMemberAttribute(
                SetMemberAttributeRequest(
                    appVersion = NautilusApp.nautilusAppInfo.appVersion,
                    appLocale = NautilusApp.nautilusAppInfo.localeDescription,
                    osVersion = NautilusApp.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusApp.shopAccountAppId,
                    cId = NautilusIdentify.cId,
                    pId = requirePId(),
                    gender = attribute.gender?.value,
                    birthday = attribute.birthday,
                    prefId = attribute.prefecture?.prefectureCode,
                    municipalityId = attribute.municipalityId,
                    zipcode = attribute.zipCode,
                    brandId = attribute.brandId,
                    manageCode = attribute.manageCode,
                    opt = attribute.options?.let {
                        // Options are passed by position, option1 through option10, so
                        // MemberAttributeOpt's parameter order must keep matching.
                        MemberAttributeOpt(
                            it.option1, it.option2, it.option3, it.option4, it.option5,
                            it.option6, it.option7, it.option8, it.option9, it.option10
                        )
                    },
                    isUpdatedGender = attribute.updatedGender,
                    isUpdatedBirthday = attribute.updatedBirthday,
                    isUpdatedPrefId = attribute.updatedPrefecture,
                    isUpdatedMunicipalityId = attribute.updatedMunicipalityId,
                    isUpdatedZipcode = attribute.updatedZipCode,
                    isUpdatedBrandId = attribute.updatedBrandId,
                    isUpdatedManageCode = attribute.updatedManageCode,
                    isUpdatedOpt = attribute.updatedOption
                )
            )
        }
    }

    /**
     * Initialization is checked before the pId, so an uninitialized app reports
     * NautilusUninitializedException even if pId is also missing.
     */
    private fun requirePId(): String {
        if (!NautilusApp.initialized) throw NautilusUninitializedException("NautilusUserInfo: NautilusApp is not initialized.")
        return NautilusIdentify.pId ?: throw NautilusIllegalStateException("NautilusUserInfo: pid is not available.")
    }

    /**
     * A new client, with its own lazily built Retrofit service, is made for every call, so it
     * reads the current API key, environment and app info from NautilusApp each time.
     */
    private fun apiClient() = UserInfoApiClient(
        apiKey = NautilusApp.nautilusApiKey,
        developmentEnvironment = NautilusApp.nautilusConfig.environment,
        appInfo = NautilusApp.nautilusAppInfo,
        okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default)
    )
}
