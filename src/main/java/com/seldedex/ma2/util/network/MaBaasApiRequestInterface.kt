package com.seldedex.ma2.util.network

/**
 * Fields every BaaS API request body carries.
 */
interface MaBaasApiRequestInterface {
    val appVersion: String
    val deviceType: Int
    val appLocale: String
    val osVersion: String
    val shopAccountAppId: Int
    val cId: String?
    val pId: String
}
