/*
 * Holds the token reply; any field the JSON omits stays an empty string.
 */
package com.pelsalin.chain.tac01000.api.campaign.response

class AccessTokenResponse {
    var accessToken: String = ""
    var appStatus: String = ""
    var message: String = ""
}
