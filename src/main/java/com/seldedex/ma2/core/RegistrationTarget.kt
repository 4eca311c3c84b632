package com.seldedex.ma2.core

/**
 * Whom a push registration is tied to: the member's BaaS pid or the app's own member code.
 */
sealed class RegistrationTarget {
    data class PId(val pId: String) : RegistrationTarget()
    data class ManageCode(val manageCode: String) : RegistrationTarget()
}
