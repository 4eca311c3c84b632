package com.seldedex.ma2.shop.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * ショップAPIのリクエストで共通の特性
 */
internal interface ShopApiCommonRequest : MaBaasApiRequestInterface
