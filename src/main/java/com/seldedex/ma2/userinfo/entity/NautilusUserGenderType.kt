package com.seldedex.ma2.userinfo.entity

/**
 * Gender of the member; [value] is the API code (ISO/IEC 5218: 0 not known, 1 male, 2 female).
 */
enum class NautilusUserGenderType(val value: Int) {
    MALE(1),
    FEMALE(2),
    OTHER(0),
    ;

    companion object {
        fun fromValue(value: Int?): NautilusUserGenderType? = values().firstOrNull { it.value == value }
    }
}
