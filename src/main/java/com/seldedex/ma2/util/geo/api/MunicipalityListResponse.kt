package com.seldedex.ma2.util.geo.api

import com.squareup.moshi.Json

/**
 * 市区町村一覧取得APIレスポンス
 */
internal data class MunicipalityListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String? = null,
    @Json(name = "municipality_list") val municipalityList: List<Municipality> = emptyList(),
) {
    /** One municipality of the prefecture. */
    data class Municipality(
        @Json(name = "municipality_id") val municipalityId: String,
        @Json(name = "municipality_name") val municipalityName: String,
    )
}
