/*
 * Contract for a geo API client that exposes the key, environment and app info it sends and
 * fetches one prefecture's municipalities.
 */
package com.seldedex.ma2.util.geo.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * Client of the BaaS geo utility APIs.
 */
internal interface GeoUtilApiClient {
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment
    val appInfo: NautilusAppInfo

    suspend fun getMunicipalityList(request: MunicipalityListRequest): MunicipalityListResponse
}
