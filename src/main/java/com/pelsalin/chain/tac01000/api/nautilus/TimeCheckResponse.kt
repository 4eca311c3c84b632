package com.pelsalin.chain.tac01000.api.nautilus

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * APIレスポンス情報
 */

 class TimeCheckResponse {
     /**
      * 日付け
      */
     @Json(name = "date")
     var date:String = ""
     /**
      * 日付(ISO8601形式)
      */
     @Json(name = "date_iso8601")
     @SerializedName("date_iso8601")
     var dateIso8601:String = ""
 }
