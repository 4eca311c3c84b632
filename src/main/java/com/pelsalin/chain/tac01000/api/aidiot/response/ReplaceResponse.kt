/*
 * Holds the replace result; status stays false when the response omits it.
 */
package com.pelsalin.chain.tac01000.api.aidiot.response

class ReplaceResponse {
    var status = false
}
