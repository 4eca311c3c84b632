/*
 * Names integer error codes as constants; UNKNOWN is the fallback for any value that matches none
 * of them.
 */
package com.seldedex.ma2.core

enum class NautilusErrorCode(val errorCode: Int) {
    INVALID_PARAMETERS(100),
    MISSING_REQUIRED_PARAMETER(101),
    UNEXPECTED_PARAMETER_FORMAT(102),

    SERVER_ERROR(200),

    SERVICE_MAINTENANCE(901),
    UNKNOWN_API_SERVICE(903),
    INVALID_USER_PID(905),
    DEVELOPER_ERROR(906),
    REQUIRES_LOGIN_STATUS(907),

    UNKNOWN(Integer.MIN_VALUE),
    ;

    companion object {
        /**
         * Scans every constant in declaration order, so 904, which no constant carries, yields
         * UNKNOWN.
         */
        fun fromValue(value: Int): NautilusErrorCode = NautilusErrorCode.values()
            .firstOrNull { it.errorCode == value } ?: UNKNOWN
    }
}
