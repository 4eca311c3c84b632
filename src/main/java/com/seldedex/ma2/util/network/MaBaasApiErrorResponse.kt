package com.seldedex.ma2.util.network

/**
 * Error body common to the BaaS APIs.
 */
interface MaBaasApiErrorResponse {
    val date: String
    val errorMessage: String
    val errorCode: Int
}
