package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.PrizeCouponListItem

/**
 * 景品用クーポン一覧情報の取得
 *
 * @param checkDateTime 日時指定
 * @param searchWord 検索ワード
 * @param categoryIdList カテゴリID IDリスト
 * @param limit 取得上限
 * @param offset リスト取得オフセット
 * @param useCache メモリキャッシュの利用可否
 * @param sortKeys ソートキー
 * @param prizeCouponIdList prize_coupon_idのリスト
 *
 * @return 景品用クーポン一覧 (取得できなかった場合は空のリスト)
 */
suspend fun getPrizeCouponList(
  checkDateTime: NautilusZonedDateTime?,
  searchWord: String?,
  categoryIdList: List<Int>?,
  limit: Int?,
  offset: Int?,
  useCache: Boolean?,
  sortKeys: List<CouponSortKey>?,
  prizeCouponIdList: List<NautilusCouponIdInfo>?
): List<PrizeCouponListItem> {
  // A null result from the call, or a null items field, becomes an empty list, so callers always
  // get a list and never null, even when nothing could be fetched.
  return NautilusCoupon.getCouponIgnoreRequiresLoginError(prizeCouponListBlock(
      checkDateTime,
      searchWord,
      categoryIdList,
      limit,
      offset,
      useCache,
      sortKeys,
      prizeCouponIdList))?.items ?: emptyList()
}
