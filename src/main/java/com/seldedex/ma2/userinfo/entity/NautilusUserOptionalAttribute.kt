/*
 * Stores ten optional strings in internal fields with read-only views. NautilusUserInfo fills them
 * from a response and reads them back into MemberAttributeOpt on upload.
 */
package com.seldedex.ma2.userinfo.entity

/**
 * The member's free optional attributes (option1 to option10).
 */
class NautilusUserOptionalAttribute {
    /**
     * These are internal so only SDK code sets them, and each stays null unless a value is
     * assigned.
     */
    internal var _option1: String? = null
    internal var _option2: String? = null
    internal var _option3: String? = null
    internal var _option4: String? = null
    internal var _option5: String? = null
    internal var _option6: String? = null
    internal var _option7: String? = null
    internal var _option8: String? = null
    internal var _option9: String? = null
    internal var _option10: String? = null

    val option1: String? get() = _option1
    val option2: String? get() = _option2
    val option3: String? get() = _option3
    val option4: String? get() = _option4
    val option5: String? get() = _option5
    val option6: String? get() = _option6
    val option7: String? get() = _option7
    val option8: String? get() = _option8
    val option9: String? get() = _option9
    val option10: String? get() = _option10

    /** An independent copy. */
    fun copy(): NautilusUserOptionalAttribute = NautilusUserOptionalAttribute().also {
        // A field-by-field copy, and sharing the strings is enough because they are immutable;
        // later changes to either object's fields leave the other unchanged.
        it._option1 = _option1
        it._option2 = _option2
        it._option3 = _option3
        it._option4 = _option4
        it._option5 = _option5
        it._option6 = _option6
        it._option7 = _option7
        it._option8 = _option8
        it._option9 = _option9
        it._option10 = _option10
    }
}
