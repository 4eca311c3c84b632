/*
 * Shared constants: two tab numbers and four result names for success, expiry, network error and
 * other failure.
 */
package com.pelsalin.chain.tac01000.common

class CreateSdConst {

    companion object {
        const val TAB_COUPON = 1
        const val TAB_CONTENT = 4

        const val ON_SUCCESS = "onSuccess"
        const val ON_EXPIRED_ERROR = "onExpiredError"
        const val ON_NETWORK_ERROR = "onNetworkError"
        const val ON_FAILURE = "onFailure"
    }
}
