package com.seldedex.ma2.shop.view

import com.google.android.gms.maps.model.LatLng
import com.seldedex.ma2.view.NautilusRecyclerViewItem

/**
 * ショップ情報(表示用)
 */
data class ShopForView(
    override val headerTitle: String? = null,
    val shopId: Int,
    val shopType: Int,
    val shopName: String?,
    val openTime: String?,
    val holiday: String?,
    val publishStartDatetime: String,
    val publishEndDatetime: String?,
    val averageBudget1: String?,
    val averageBudget2: String?,
    val averageBudgetDisplay: String?,
    val shopAppeal: String?,
    val copy: String?,
    val address: String?,
    val tel: String?,
    val businessId: Int?,
    val businessName: String?,
    val shopLatLng: LatLng,
    val shopImageList: List<ShopImageForView>?,
    val clientShopCode: String?,
    val shopExternalLinkList: List<ShopExternalLinkForView>?,
    val mobileAccess: String?,
    val emergencyNotification: String?,
    val distance: Double?,
    val shopSearchTagIdList: List<Int>?,
    val flagFavorite: Boolean?
) : NautilusRecyclerViewItem
