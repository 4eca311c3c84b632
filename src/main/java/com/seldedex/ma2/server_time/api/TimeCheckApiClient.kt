package com.seldedex.ma2.server_time.api

import com.seldedex.ma2.core.DevelopmentEnvironment

/**
 * Reads the current time from the time-check server of [developmentEnvironment].
 */
internal interface TimeCheckApiClient {
    val developmentEnvironment: DevelopmentEnvironment

    suspend fun timeCheck(): TimeCheckResponse
}
