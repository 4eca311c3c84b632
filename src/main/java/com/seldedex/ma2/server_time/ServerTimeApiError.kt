/*
 * Wraps a nullable error message string in a value-compared data class.
 */
package com.seldedex.ma2.server_time

data class ServerTimeApiError(
    val errorMessage: String?
)
