package com.seldedex.ma2.navigation

/**
 * Paths of the former app (MA1) still sent by pushes, banners and links, with the MA2 path
 * ([CoreAppNavigation]) that replaces each; a null [ma2Path] keeps the path as it is.
 */
enum class MA1CompatibleNavigation(val path: String, val ma2Path: String?) {
    COUPON("coupon", CoreAppNavigation.COUPON_LIST.path),
    SHOP("shop", CoreAppNavigation.SHOP_SEARCH.path),
    FAVORITE_SHOP("favorite_shop", CoreAppNavigation.FAVORITE_SHOP.path),
    NEWS("news", CoreAppNavigation.CONTENT_LIST.path),
    PUSH_LIST("push_list", CoreAppNavigation.NOTIFICATION_LIST.path),
    STAMP_CARD("stamp_card", CoreAppNavigation.STAMP_LIST.path),
}
