package com.seldedex.ma2.userinfo.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * Fields common to the user-info API requests.
 */
internal interface UserInfoApiCommonRequest : MaBaasApiRequestInterface
