/*
 * Holds the values that mark a successful point API call: HTTP status 200 and result code "0".
 */
package com.pelsalin.chain.tac01000.api.pointtactix.status

import java.net.HttpURLConnection

/**
 * API Status Class
 */
class PointTactixApiStatus {
    companion object {
        const val HTTP_SUCCESS = HttpURLConnection.HTTP_OK
        const val RESPONSE_CODE_SUCCESS = "0"
    }
}
