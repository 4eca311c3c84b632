/*
 * Holds one campaign's text, publication and usage periods, categories, images, type and
 * entry-limit state, built by copying from a CampaignInfo. The secondary constructor wraps each
 * date in NautilusZonedDateTime, maps each image to NautilusCampaignImage, and turns the numeric
 * campaign type into an enum, leaving nullable source fields null.
 */
package com.seldedex.ma2.campaign

import com.seldedex.ma2.campaign.api.CampaignInfo
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class NautilusCampaignInfo(
    val campaignId: Int,
    val campaignManageTitle: String,
    val campaignTitle: String?,
    val campaignText: String,
    val noticeText: String?,
    val publishStartDatetime: NautilusZonedDateTime,
    val publishEndDatetime: NautilusZonedDateTime?,
    val useStartDatetime: NautilusZonedDateTime?,
    val useEndDatetime: NautilusZonedDateTime?,
    val categoryIdList: List<Int>?,
    val sortNo: Int?,
    val searchWord: String?,
    val campaignImageList: List<NautilusCampaignImage>?,
    val entryDatetime: NautilusZonedDateTime?,
    val campaignType: NautilusCampaignType,
    val entryCount: Int?,
    val alias: String?,
    val campaignManageCode: String?,
    val entryLimit: Int,
    val entryLimitOver: Boolean
) {
    /**
     * Optional dates, entryDatetime and the image list stay null when the source value is null
     * instead of being wrapped. publishStartDatetime and campaignType must be present. The !!
     * throws a NullPointerException when fromTypeValue finds no matching code, for example 4.
     */
    constructor(data: CampaignInfo): this(
        data.campaignId,
        data.campaignManageTitle,
        data.campaignTitle,
        data.campaignText,
        data.noticeText,
        NautilusZonedDateTime(data.publishStartDatetime),
        data.publishEndDatetime?.let { NautilusZonedDateTime(it) },
        data.useStartDatetime?.let { NautilusZonedDateTime(it) },
        data.useEndDatetime?.let { NautilusZonedDateTime(it) },
        data.categoryIdList,
        data.sortNo,
        data.searchWord,
        data.campaignImageList?.map { NautilusCampaignImage(it) },
        data.entryDatetime?.let { NautilusZonedDateTime(it) },
        NautilusCampaignType.fromTypeValue(data.campaignType)!!,
        data.entryCount,
        data.alias,
        data.campaignManageCode,
        data.entryLimit,
        data.entryLimitOver
    )
}
