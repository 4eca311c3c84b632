package com.pelsalin.chain.tac01000.common

import android.content.Context
import com.seldedex.ma2.R
import kotlin.math.roundToInt

class CreateSdShopUtil(val context: Context) {

  /**
   * 距離の文字列処理
   * @param distance 距離
   * @return 距離の表示用文字列
   * - parameter distance:   A distance from a position to a place
   * - returns: A distance string presented with km or m
   * */
  fun getDistanceString(distance: Double?): String {
    // Null gives an empty string. Below 1000 the value is rounded to whole metres, so 999.6 still
    // shows as "1000" in the metre format.
    distance?.let {
      return if (it < 1000) {
        context.getString(R.string.shop_distance_m, Math.rint(it).toInt().toString())
      } else {
        // Kilometres to one decimal: 1234 gives 12.34, rounded to 12, shown as "1.2"; 1950 gives
        // "2.0".
        context.getString(R.string.shop_distance_km, ((it / 1000 * 10.0).roundToInt() / 10.0).toString())
      }

    }
    return ""
  }
}
