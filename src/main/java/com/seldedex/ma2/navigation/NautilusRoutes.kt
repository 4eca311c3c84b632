/*
 * Maps each CoreAppNavigation path to a route handler that builds either an Intent for an activity
 * or a Fragment for tabs and the navigation container, and registers it with NautilusNavigation. A
 * second function registers one adapter for each of the three onboarding steps. Handlers read
 * their ids from a string parameter map and return null when a required id is missing or not an
 * integer, so the caller gets no screen rather than one with a bad id. IntentRoute, FragmentRoute
 * and ScreenRoute differ only in which of createIntent and createFragment they override.
 */
package com.seldedex.ma2.navigation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.appnavigation.NautilusRouteHandler
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.CommonContentListPagerFragment
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.FavoriteContentListActivity
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.view.CommonCouponPagerFragment
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.FavoriteCouponListActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewFragment
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewFragment
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewFragment

/** Route whose screen is an activity. */
internal class IntentRoute(private val create: (Context, Map<String, String>) -> Intent?) : NautilusRouteHandler {
    /**
     * Only createIntent is overridden; createFragment keeps whatever NautilusRouteHandler gives by
     * default.
     */
    override fun createIntent(context: Context, params: Map<String, String>): Intent? = create(context, params)
}

/** Route whose screen is a fragment (tab content or hosted by the navigation container). */
internal class FragmentRoute(private val create: (Map<String, String>) -> Fragment?) : NautilusRouteHandler {
    /**
     * Only createFragment is overridden; the context is not passed to the lambda.
     */
    override fun createFragment(context: Context, params: Map<String, String>): Fragment? = create(params)
}

/** Route with a fragment for tabs and an activity elsewhere. */
internal class ScreenRoute(
    private val fragment: (Map<String, String>) -> Fragment?,
    private val intent: (Context, Map<String, String>) -> Intent?,
) : NautilusRouteHandler {
    /**
     * The fragment builder gets the params alone, while the intent builder also gets the context.
     */
    override fun createFragment(context: Context, params: Map<String, String>): Fragment? = fragment(params)
    override fun createIntent(context: Context, params: Map<String, String>): Intent? = intent(context, params)
}

/**
 * A missing key and a non-numeric value both give null; for example "12" gives 12 and "12a" gives
 * null.
 */
private fun Map<String, String>.int(key: String): Int? = get(key)?.toIntOrNull()

/**
 * notificationPushId wins when it parses; push_id is tried only when it is absent or not a number.
 */
private fun Map<String, String>.pushId(): Int? = int("notificationPushId") ?: int("push_id")

/**
 * One builder per coupon type: the coupon_id becomes a CouponDetailNavParams bundle along with the
 * type, and a missing or bad id yields no intent.
 */
private fun couponDetail(type: CouponType) = IntentRoute { context, params ->
    params.int("coupon_id")?.let {
        Intent(context, CouponDetailActivity::class.java)
            .putExtras(CouponDetailNavParams.createBundle(it, null, type))
    }
}

/**
 * Content details also forward params.pushId() with the id and the type.
 */
private fun contentDetail(type: ContentType) = IntentRoute { context, params ->
    params.int("content_id")?.let { ContentDetailActivity.createIntent(context, it, type, params.pushId()) }
}

/**
 * Registers the SDK screens under their [CoreAppNavigation] paths.
 */
fun addRoutesFromNautilus(application: Application) {
    with(NautilusNavigation) {
        // List screens get both forms: the fragment for a tab and the activity when opened
        // elsewhere.
        register(CoreAppNavigation.COUPON_LIST.path, ScreenRoute(
            { CommonCouponPagerFragment.newInstance() },
            { context, _ -> CommonCouponListPagerActivity.createIntent(context) },
        ))
        // These four coupon paths share one builder and differ only in the CouponType passed.
        register(CoreAppNavigation.COUPON_DETAIL.path, couponDetail(CouponType.COMMON))
        register(CoreAppNavigation.PERSONALIZED_COUPON_DETAIL.path, couponDetail(CouponType.PRIVATE))
        register(CoreAppNavigation.SHOP_COUPON_DETAIL.path, couponDetail(CouponType.FAVORITE_SHOP))
        register(CoreAppNavigation.PRIZE_COUPON_DETAIL.path, couponDetail(CouponType.PRIZE))
        register(CoreAppNavigation.FAVORITE_COUPON_LIST.path, IntentRoute { context, _ ->
            FavoriteCouponListActivity.createIntent(context)
        })
        register(CoreAppNavigation.FAVORITE_SHOP.path, IntentRoute { context, _ ->
            NautilusFavoriteShopActivity.createIntent(context)
        })
        register(CoreAppNavigation.CONTENT_LIST.path, ScreenRoute(
            { CommonContentListPagerFragment.newInstance() },
            { context, _ -> CommonContentListPagerActivity.createIntent(context) },
        ))
        // The three content paths differ only in ContentType, the same pattern as the coupon
        // paths.
        register(CoreAppNavigation.COMMON_CONTENT_DETAIL.path, contentDetail(ContentType.COMMON))
        register(CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path, contentDetail(ContentType.PRIVATE))
        register(CoreAppNavigation.SHOP_CONTENT_DETAIL.path, contentDetail(ContentType.FAVORITE_SHOP))
        register(CoreAppNavigation.FAVORITE_CONTENT_LIST.path, IntentRoute { context, _ ->
            FavoriteContentListActivity.createIntent(context)
        })
        register(CoreAppNavigation.NOTIFICATION_LIST.path, ScreenRoute(
            { NautilusNotificationListPagerFragment.newInstance() },
            { context, _ -> NautilusNotificationListViewActivity.createIntent(context) },
        ))
        register(CoreAppNavigation.LOTTERY_LIST.path, ScreenRoute(
            { NautilusLotteryListViewFragment.newInstance() },
            { context, _ -> NautilusLotteryListViewActivity.createIntent(context) },
        ))
        // Lottery detail has only a fragment form; CoreAppIntentCreatorDispatcher reaches it by
        // handing this path, with lottery_id filled in, to NautilusNavigationFragmentActivity.
        register(CoreAppNavigation.LOTTERY_DETAIL.path, FragmentRoute { params ->
            params.int("lottery_id")?.let { NautilusLotteryDetailViewFragment.newInstance(it, params.pushId()) }
        })
        // The disaster alert reads push_id alone, without the notificationPushId fallback used by
        // pushId().
        register(CoreAppNavigation.L_ALERT.path, IntentRoute { context, params ->
            params.int("push_id")?.let { NautilusNotificationDisasterDetailActivity.createIntent(context, it) }
        })
        register(CoreAppNavigation.SHOP_DETAIL.path, IntentRoute { context, params ->
            params.int("shop_id")?.let { NautilusShopDetailActivity.createIntent(context, it) }
        })
        // The stamp list activity comes from NautilusStampCardUI instead of a createIntent on an
        // activity class.
        register(CoreAppNavigation.STAMP_LIST.path, ScreenRoute(
            { NautilusStampCardListViewFragment.newInstance() },
            { context, _ -> NautilusStampCardUI.createStampCardListIntent(context) },
        ))
        register(CoreAppNavigation.STAMP_DETAIL.path, IntentRoute { context, params ->
            params.int("stamp_id")?.let { NautilusStampCardUI.createStampCardDetailIntent(context, it) }
        })
        register(CoreAppNavigation.STAMP_RALLY_LIST.path, ScreenRoute(
            { NautilusStampRallyListViewFragment.newInstance() },
            { context, _ ->
                NautilusStampRallyUI.router.createIntent(context, NautilusStampRallyScreenType.STAMP_RALLY_LIST)
            },
        ))
        // The stamp rally id goes into a bundle under the detail fragment's key, and the stamp
        // rally UI router builds the intent for the detail screen type.
        register(CoreAppNavigation.STAMP_RALLY_DETAIL.path, IntentRoute { context, params ->
            params.int("stamp_rally_id")?.let {
                NautilusStampRallyUI.router.createIntent(
                    context, NautilusStampRallyScreenType.STAMP_RALLY_DETAIL,
                    bundleOf(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID to it)
                )
            }
        })
        // The licence list needs no parameters and always gives an intent.
        register(CoreAppNavigation.OSS_LICENSES.path, IntentRoute { context, _ ->
            Intent(context, OssLicensesMenuActivity::class.java)
        })
    }
}

/**
 * Registers the onboarding steps: introduction slides, terms of use and registration.
 */
fun addOnboardingNavigation(application: Application) {
    // Each onboarding step is bound to the adapter object of the same name, one registration per
    // step.
    NautilusOnboardingNavigation.registerAdapter(
        NautilusOnboardingNavigation.Step.INTRODUCTION, NautilusOnboardingNavigationAdapter.Introduction
    )
    NautilusOnboardingNavigation.registerAdapter(
        NautilusOnboardingNavigation.Step.TERMS_OF_USE, NautilusOnboardingNavigationAdapter.TermsOfUse
    )
    NautilusOnboardingNavigation.registerAdapter(
        NautilusOnboardingNavigation.Step.REGISTRATION, NautilusOnboardingNavigationAdapter.Registration
    )
}
