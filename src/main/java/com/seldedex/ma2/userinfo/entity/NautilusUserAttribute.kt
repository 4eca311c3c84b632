/*
 * Holds one member's attributes in internal mutable fields behind public read-only properties, so
 * SDK code fills them while apps only read them. Each updated flag pairs with one field and is
 * sent with it on upload. copy duplicates the values but not the flags.
 */
package com.seldedex.ma2.userinfo.entity

import com.seldedex.ma2.util.geo.NautilusPrefectureCode

/**
 * The member's attributes at the BaaS. The `updated*` flags mark which fields an upload changes;
 * build changed attributes with [com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater].
 *
 * @property birthday "yyyy/MM/dd".
 */
class NautilusUserAttribute {
    /**
     * These fields are written directly by NautilusUserInfo when it maps a response, and by copy.
     */
    internal var _gender: NautilusUserGenderType? = null
    internal var _birthday: String? = null
    internal var _prefecture: NautilusPrefectureCode? = null
    internal var _municipalityId: String? = null
    internal var _zipCode: String? = null
    internal var _brandId: Int? = null
    internal var _manageCode: String? = null
    internal var _options: NautilusUserOptionalAttribute? = null

    val gender: NautilusUserGenderType? get() = _gender
    val birthday: String? get() = _birthday
    val prefecture: NautilusPrefectureCode? get() = _prefecture
    val municipalityId: String? get() = _municipalityId
    val zipCode: String? get() = _zipCode
    val brandId: Int? get() = _brandId
    val manageCode: String? get() = _manageCode
    val options: NautilusUserOptionalAttribute? get() = _options

    /**
     * The flags all start false, so a loaded attribute and any copy carry no changes until SDK
     * code sets a flag.
     */
    internal var updatedGender: Boolean = false
    internal var updatedBirthday: Boolean = false
    internal var updatedPrefecture: Boolean = false
    internal var updatedMunicipalityId: Boolean = false
    internal var updatedZipCode: Boolean = false
    internal var updatedBrandId: Boolean = false
    internal var updatedManageCode: Boolean = false
    internal var updatedOption: Boolean = false

    companion object {
        /**
         * An independent copy of [origin] (options included) with no update flags; an empty
         * attribute for null.
         */
        fun copy(origin: NautilusUserAttribute?): NautilusUserAttribute = NautilusUserAttribute().also {
            // A null origin yields an attribute with every field null.
            if (origin == null) return@also
            it._gender = origin._gender
            it._birthday = origin._birthday
            it._prefecture = origin._prefecture
            it._municipalityId = origin._municipalityId
            it._zipCode = origin._zipCode
            it._brandId = origin._brandId
            it._manageCode = origin._manageCode
            // Options are the only mutable object held, so they are copied instead of shared; the
            // other fields hold strings, numbers or enum constants.
            it._options = origin._options?.copy()
        }
    }
}
