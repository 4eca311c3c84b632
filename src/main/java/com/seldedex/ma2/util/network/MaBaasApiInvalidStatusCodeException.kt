package com.seldedex.ma2.util.network

import retrofit2.HttpException

/**
 * A BaaS API answered with an error status. [errorResponse] holds the parsed error body when it
 * could be read; otherwise [httpException] holds the raw HTTP failure.
 */
class MaBaasApiInvalidStatusCodeException private constructor(
    val errorResponse: MaBaasApiErrorResponse?,
    val httpException: HttpException?,
    message: String?
) : Exception(message, httpException) {

    constructor(errorResponse: MaBaasApiErrorResponse) :
        this(errorResponse, null, "${errorResponse.errorCode}: ${errorResponse.errorMessage}")

    constructor(httpException: HttpException) :
        this(null, httpException, httpException.message())
}
