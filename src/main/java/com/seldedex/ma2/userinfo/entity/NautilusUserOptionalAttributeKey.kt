package com.seldedex.ma2.userinfo.entity

/** The ten free optional attributes of a member. */
enum class NautilusUserOptionalAttributeKey {
    OPTION1, OPTION2, OPTION3, OPTION4, OPTION5, OPTION6, OPTION7, OPTION8, OPTION9, OPTION10,
}
