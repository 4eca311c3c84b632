/*
 * Tracks edits to a user attribute against the attribute it started from, and hands back the
 * edited copy only when something differs. The constructor copies the origin into a working
 * attribute. Each set or remove call writes one field of that copy and at once recomputes that
 * field's updated flag by comparing it with the origin, so restoring the old value clears the
 * flag. build() repeats every comparison and returns the working copy or null, and the option
 * calls create the nested options object on demand.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode

/**
 * A null origin is allowed; every comparison then treats the origin's value as null, so any
 * non-null field counts as updated.
 */
class NautilusUserAttributeUpdater(
    private val originUserAttribute: NautilusUserAttribute?
) {
    companion object {
        /**
         * Target pattern for stored birthdays; setBirthday converts into it.
         */
        const val PATTERN_YEAR_MONTH_DAY = "yyyy/MM/dd"
    }

    /**
     * Working copy that all setters edit; originUserAttribute is only read afterwards, as the
     * baseline for comparisons.
     */
    private var currentUserAttribute: NautilusUserAttribute = NautilusUserAttribute.copy(originUserAttribute)

    /**
     * Recomputes each comparison instead of reading the stored flags, so a sequence of edits that
     * ends back at the origin's values returns null.
     */
    fun build(): NautilusUserAttribute? {
        if (
            isUpdatedGender()
            || isUpdatedBirthday()
            || isUpdatedPrefecture()
            || isUpdatedMunicipalityId()
            || isUpdatedZipCode()
            || isUpdatedBrandId()
            || isUpdatedManageCode()
            || isUpdatedOption()
        ) {
            return currentUserAttribute
        }
        return null
    }

    fun setGender(gender: NautilusUserGenderType) {
        currentUserAttribute._gender = gender
        // The flag is recomputed, not simply set to true, so setting the origin's own gender
        // leaves it false.
        currentUserAttribute.updatedGender = isUpdatedGender()
    }

    fun removeGender() {
        currentUserAttribute._gender = null
        currentUserAttribute.updatedGender = isUpdatedGender()
    }

    /**
     * With a null origin the safe call yields null, so only a non-null current gender counts as
     * changed; the other isUpdated checks follow the same rule.
     */
    private fun isUpdatedGender(): Boolean = originUserAttribute?.gender != currentUserAttribute.gender

    fun setBirthday(birthday: NautilusZonedDateTime) {
        // Cleared first so a failed conversion leaves no birthday rather than the previous one.
        currentUserAttribute._birthday = null
        try {
            // Reformats the date string from the offset date-time pattern into
            // PATTERN_YEAR_MONTH_DAY.
            currentUserAttribute._birthday = DatetimeUtil.changeFormat(birthday.dateTimeString, "uuuu-MM-dd'T'HH:mm:ssXXX", PATTERN_YEAR_MONTH_DAY)
        }
        catch (f: Throwable){
            // the birthday stays unset when the conversion fails
        }

        // Computed after the attempt, so a failed conversion is compared as null against the
        // origin's birthday.
        currentUserAttribute.updatedBirthday = isUpdatedBirthday()
    }

    fun removeBirthday() {
        currentUserAttribute._birthday = null
        currentUserAttribute.updatedBirthday = isUpdatedBirthday()
    }

    private fun isUpdatedBirthday(): Boolean = originUserAttribute?.birthday != currentUserAttribute.birthday

    fun setPrefecture(prefecture: NautilusPrefectureCode) {
        currentUserAttribute._prefecture = prefecture
        currentUserAttribute.updatedPrefecture = isUpdatedPrefecture()
    }

    fun removePrefecture() {
        currentUserAttribute._prefecture = null
        currentUserAttribute.updatedPrefecture = isUpdatedPrefecture()
    }

    private fun isUpdatedPrefecture(): Boolean = originUserAttribute?.prefecture != currentUserAttribute.prefecture

    fun setMunicipalityId(municipalityId: String) {
        currentUserAttribute._municipalityId = municipalityId
        currentUserAttribute.updatedMunicipalityId = isUpdatedMunicipalityId()
    }

    fun removeMunicipalityId() {
        currentUserAttribute._municipalityId = null
        currentUserAttribute.updatedMunicipalityId = isUpdatedMunicipalityId()
    }

    private fun isUpdatedMunicipalityId(): Boolean = originUserAttribute?.municipalityId != currentUserAttribute.municipalityId

    fun setZipCode(zipCode: String) {
        currentUserAttribute._zipCode = zipCode
        currentUserAttribute.updatedZipCode = isUpdatedZipCode()
    }

    fun removeZipCode() {
        currentUserAttribute._zipCode = null
        currentUserAttribute.updatedZipCode = isUpdatedZipCode()
    }

    private fun isUpdatedZipCode(): Boolean = originUserAttribute?.zipCode != currentUserAttribute.zipCode

    fun setBrandId(brandId: Int) {
        currentUserAttribute._brandId = brandId
        currentUserAttribute.updatedBrandId = isUpdatedBrandId()
    }

    fun removeBrandId() {
        currentUserAttribute._brandId = null
        currentUserAttribute.updatedBrandId = isUpdatedBrandId()
    }

    private fun isUpdatedBrandId(): Boolean = originUserAttribute?.brandId != currentUserAttribute.brandId

    fun setManageCode(manageCode: String) {
        currentUserAttribute._manageCode = manageCode
        currentUserAttribute.updatedManageCode = isUpdatedManageCode()
    }

    fun removeManageCode() {
        currentUserAttribute._manageCode = null
        currentUserAttribute.updatedManageCode = isUpdatedManageCode()
    }

    private fun isUpdatedManageCode(): Boolean = originUserAttribute?.manageCode != currentUserAttribute.manageCode

    fun setOption(key: NautilusUserOptionalAttributeKey, value: String) {
        // Reuses the working options object or starts an empty one; storing it back below is what
        // attaches a newly created object.
        val options = currentUserAttribute.options ?: NautilusUserOptionalAttribute()
        when (key) {
            NautilusUserOptionalAttributeKey.OPTION1 -> options._option1 = value
            NautilusUserOptionalAttributeKey.OPTION2 -> options._option2 = value
            NautilusUserOptionalAttributeKey.OPTION3 -> options._option3 = value
            NautilusUserOptionalAttributeKey.OPTION4 -> options._option4 = value
            NautilusUserOptionalAttributeKey.OPTION5 -> options._option5 = value
            NautilusUserOptionalAttributeKey.OPTION6 -> options._option6 = value
            NautilusUserOptionalAttributeKey.OPTION7 -> options._option7 = value
            NautilusUserOptionalAttributeKey.OPTION8 -> options._option8 = value
            NautilusUserOptionalAttributeKey.OPTION9 -> options._option9 = value
            NautilusUserOptionalAttributeKey.OPTION10 -> options._option10 = value
        }
        currentUserAttribute._options = options
        currentUserAttribute.updatedOption = isUpdatedOption()
    }

    fun removeOption(key: NautilusUserOptionalAttributeKey) {
        // Creates an empty options object even when none existed, so removing an option from an
        // attribute without options leaves a non-null options object whose values are all null. If
        // the origin had no options either, isUpdatedOption then reports true and build returns
        // the copy.
        val options = currentUserAttribute.options ?: NautilusUserOptionalAttribute()
        when(key) {
            NautilusUserOptionalAttributeKey.OPTION1 -> options._option1 = null
            NautilusUserOptionalAttributeKey.OPTION2 -> options._option2 = null
            NautilusUserOptionalAttributeKey.OPTION3 -> options._option3 = null
            NautilusUserOptionalAttributeKey.OPTION4 -> options._option4 = null
            NautilusUserOptionalAttributeKey.OPTION5 -> options._option5 = null
            NautilusUserOptionalAttributeKey.OPTION6 -> options._option6 = null
            NautilusUserOptionalAttributeKey.OPTION7 -> options._option7 = null
            NautilusUserOptionalAttributeKey.OPTION8 -> options._option8 = null
            NautilusUserOptionalAttributeKey.OPTION9 -> options._option9 = null
            NautilusUserOptionalAttributeKey.OPTION10 -> options._option10 = null
        }
        currentUserAttribute._options = options
        currentUserAttribute.updatedOption = isUpdatedOption()
    }

    /**
     * There are three cases. No working options means no change, whatever the origin holds.
     * Working options with no origin options mean a change, even if every value in them is null.
     * Otherwise the ten option values are compared pair by pair.
     */
    private fun isUpdatedOption(): Boolean {
        if (currentUserAttribute.options == null) {
            return false
        }

        if (originUserAttribute?.options == null) {
            return true
        }

        // Both non-null assertions rest on the two null checks above.
        val originOption = originUserAttribute.options!!
        val currentOption = currentUserAttribute.options!!
        return originOption.option1 != currentOption.option1
                || originOption.option2 != currentOption.option2
                || originOption.option3 != currentOption.option3
                || originOption.option4 != currentOption.option4
                || originOption.option5 != currentOption.option5
                || originOption.option6 != currentOption.option6
                || originOption.option7 != currentOption.option7
                || originOption.option8 != currentOption.option8
                || originOption.option9 != currentOption.option9
                || originOption.option10 != currentOption.option10
    }
}
