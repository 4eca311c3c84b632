package com.seldedex.ma2.userinfo.api

/**
 * The optional attributes as the member-attribute API sends and takes them.
 */
internal data class MemberAttributeOpt(
    val option1: String? = null,
    val option2: String? = null,
    val option3: String? = null,
    val option4: String? = null,
    val option5: String? = null,
    val option6: String? = null,
    val option7: String? = null,
    val option8: String? = null,
    val option9: String? = null,
    val option10: String? = null,
)
