/*
 * Holds one campaign record decoded from JSON, with each property bound through Moshi's @Json name
 * to its snake_case key. Dates stay as unparsed strings, and category IDs and images arrive as
 * optional lists.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

/**
 * Only campaignId, campaignManageTitle, campaignText, publishStartDatetime, campaignType,
 * entryLimit and entryLimitOver are non-nullable. Every other field may hold null.
 */
data class CampaignInfo (
    @Json(name = "campaign_id")
    val campaignId: Int,
    @Json(name = "campaign_manage_title")
    val campaignManageTitle: String,
    @Json(name = "campaign_title")
    val campaignTitle: String?,
    @Json(name = "campaign_text")
    val campaignText: String,
    @Json(name = "notice_text")
    val noticeText: String?,
    @Json(name = "publish_start_datetime")
    val publishStartDatetime: String,
    @Json(name = "publish_end_datetime")
    val publishEndDatetime: String?,
    @Json(name = "use_start_datetime")
    val useStartDatetime: String?,
    @Json(name = "use_end_datetime")
    val useEndDatetime: String?,
    @Json(name = "category_ids")
    val categoryIdList: List<Int>?,
    @Json(name = "sort_no")
    val sortNo: Int?,
    @Json(name = "searchword")
    val searchWord: String?,
    @Json(name = "campaign_image_list")
    val campaignImageList: List<CampaignImage>?,
    @Json(name = "entry_datetime")
    val entryDatetime: String?,
    @Json(name = "campaign_type")
    val campaignType: Int,
    @Json(name = "entry_count")
    val entryCount: Int?,
    @Json(name = "alias")
    val alias: String?,
    @Json(name = "campaign_manage_code")
    val campaignManageCode: String?,
    @Json(name = "entry_limit")
    val entryLimit: Int,
    @Json(name = "entry_limit_over")
    val entryLimitOver: Boolean
)
