/*
 * Declares each event as a subclass with a fixed eventName and, where needed, a properties map.
 * NautilusAnalytics.sendEvent calls buildEventProperties and then reads getEventProperties, so the
 * standard properties come first and the event's own are merged over them. Enum arguments are sent
 * as their value string; a null enum gives a null property. Lists are passed on as lists, which
 * the Firebase plugin joins with commas. Names are turned into GA4 form by that plugin, so two of
 * the names here are cut at 40 characters there.
 */
package com.seldedex.ma2.analytics

/**
 * The events the SDK and the app shell send through [NautilusAnalytics]. Each event adds its own
 * properties (snake_case keys) after the standard ones; enum properties are sent as their value.
 */
sealed class NautilusBasicAnalyticsEvent : NautilusAnalyticsEvent() {

    /** Event-specific properties. */
    protected open val properties: Map<String, Any?> = emptyMap()

    /**
     * Event classes without an override of properties add nothing beyond the standard properties.
     */
    override fun buildEventProperties(
        previousEvent: PreviousEvent?,
        latitude: Latitude?,
        longitude: Longitude?,
        sessionId: SessionId?,
        eventDateTime: EventDateTime?,
        segmentId: SegmentId?
    ) {
        // The base properties go in first and the event's own keys are added after them. An event
        // key equal to a standard key, such as "session_id", would therefore replace the standard
        // value. If super throws, putAll is skipped; NautilusAnalytics catches the exception and
        // still sends what was collected.
        super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
        _eventProperties.putAll(properties)
    }

    /** How the app was started. */
    enum class StartupTrigger(val value: String) {
        /**
         * Sent as startup_trigger by MoveAppForeground.
         */
        URL_SCHEME("url_scheme"),
        PUSH_NOTIFICATION("push_notification"),
        OTHER("other"),
    }

    /** Which launch of the installed version this is. */
    enum class StartupState(val value: String) {
        /**
         * Sent as startup_state by MoveAppForeground.
         */
        INITIAL_LAUNCH("initial_launch"),
        UPGRADED_LAUNCH("upgraded_launch"),
        USUALLY_LAUNCH("usually_launch"),
    }

    /** Kind of coupon an event is about. */
    enum class CouponType(val value: String) {
        /**
         * Sent as coupon_type by the four coupon tap events. When the type is null, the Firebase
         * plugin leaves the key out.
         */
        COMMON("common"),
        PRIVATE("private"),
        FAVORITE_SHOP("favorite_shop"),
        PRIZE("prize"),
    }

    /** Kind of content an event is about. */
    enum class ContentType(val value: String) {
        /**
         * Sent as content_type by the two content favourite events.
         */
        ALL("all"),
        PRIVATE("private"),
        SHOP("shop"),
    }

    /** Kind of prize a lottery gave. */
    enum class PrizeType(val value: String) {
        /**
         * Sent as prize_type by ShowLotteryResult and TapPrizeChecking.
         */
        COUPON("coupon"),
        POINT("point"),
    }

    /** Lottery kind, from the lottery's type value (1 scratch, 2 slot). */
    enum class LotteryType(val parameter: Int, val value: String) {
        /**
         * The parameter is the lottery's numeric type, and the value is the string sent as
         * lottery_type.
         */
        SCRATCH(1, "scratch"),
        SLOT(2, "slot"),
        ;

        companion object {
            /**
             * Scans the constants in order. For example, 2 gives SLOT, while 3 or 0 gives null, so
             * the event's lottery_type is then null.
             */
            fun fromParameter(parameter: Int): LotteryType? = values().firstOrNull { it.parameter == parameter }
        }
    }

    /** Whether the user has finished a lottery. */
    enum class LotteryCompleted(val value: String) {
        COMPLETED("completed"),
        NOT_COMPLETED("not_completed"),
        ;

        companion object {
            /**
             * For example, true gives COMPLETED, whose value "completed" is sent as
             * lottery_completed.
             */
            fun fromParameter(isCompleted: Boolean): LotteryCompleted =
                if (isCompleted) COMPLETED else NOT_COMPLETED
        }
    }

    /** "move app background" */
    class MoveAppBackground : NautilusBasicAnalyticsEvent() {
        /**
         * Carries only the standard properties.
         */
        override val eventName: String = "move app background"
    }

    /** "move app foreground" */
    class MoveAppForeground(
        private val trigger: StartupTrigger,
        private val pushId: String?,
        private val pushTitle: String?,
        private val pushCommand: String?,
        private val schemeDetail: String?,
        private val state: StartupState,
        private val isStartApp: Boolean
    ) : NautilusBasicAnalyticsEvent() {
        /**
         * The Firebase plugin sends this as "move_app_foreground".
         */
        override val eventName: String = "move app foreground"
        /**
         * A getter, so the map is rebuilt at each read from the constructor values. The push and
         * scheme fields may be null, for instance when the trigger is OTHER, and the Firebase
         * plugin then omits them. is_start_app is a Boolean, which that plugin sends as "true" or
         * "false".
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "startup_trigger" to trigger.value,
            "push_id" to pushId,
            "push_title" to pushTitle,
            "push_command" to pushCommand,
            "scheme_detail" to schemeDetail,
            "startup_state" to state.value,
            "is_start_app" to isStartApp
            )
    }

    /** "show top page" */
    class ShowTopPage : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show top page"
    }

    /** "show terms of use" */
    class ShowTermsOfUse : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show terms of use"
    }

    /** "tap terms of use ok" */
    class TapTermsOfUseOK : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap terms of use ok"
    }

    /** "show coupon list all" */
    class ShowCouponListAll : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show coupon list all"
    }

    /** "show coupon list category" */
    class ShowCouponListCategory(
        private val categories: List<String>
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show coupon list category"
        /**
         * The list is passed as it is; the Firebase plugin turns ["food","drink"] into
         * "food,drink", cut to 100 characters.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "categories" to categories
            )
    }

    /** "tap coupon conditions" */
    class TapCouponConditions(
        private val couponId: Int,
        private val couponTitle: String?,
        private val categories: List<String>,
        private val couponType: CouponType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap coupon conditions"
        /**
         * coupon_id is an Int, which the Firebase plugin widens to a Long. couponType is sent
         * through its value, or null when it is absent.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "coupon_id" to couponId,
            "coupon_title" to couponTitle,
            "categories" to categories,
            "coupon_type" to couponType?.value
            )
    }

    /** "tap coupon use" */
    class TapCouponUse(
        private val couponId: Int,
        private val couponTitle: String?,
        private val categories: List<String>,
        private val couponType: CouponType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap coupon use"
        /**
         * Same four keys as TapCouponConditions; only the event name differs.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "coupon_id" to couponId,
            "coupon_title" to couponTitle,
            "categories" to categories,
            "coupon_type" to couponType?.value
            )
    }

    /** "tap coupon favorite add" */
    class TapCouponFavoriteAdd(
        private val couponId: Int,
        private val couponTitle: String?,
        private val categories: List<String>,
        private val couponType: CouponType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap coupon favorite add"
        /**
         * Same keys as the other coupon tap events.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "coupon_id" to couponId,
            "coupon_title" to couponTitle,
            "categories" to categories,
            "coupon_type" to couponType?.value
            )
    }

    /** "tap coupon favorite delete" */
    class TapCouponFavoriteDelete(
        private val couponId: Int,
        private val couponTitle: String?,
        private val categories: List<String>,
        private val couponType: CouponType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap coupon favorite delete"
        /**
         * Same keys as TapCouponFavoriteAdd, so only the event name tells an add from a delete.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "coupon_id" to couponId,
            "coupon_title" to couponTitle,
            "categories" to categories,
            "coupon_type" to couponType?.value
            )
    }

    /** "show contents list all" */
    class ShowContentsListAll : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show contents list all"
    }

    /** "show contents list category" */
    class ShowContentsListCategory(
        private val categories: List<String>
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show contents list category"
        override val properties: Map<String, Any?>
            get() = mapOf(
            "categories" to categories
            )
    }

    /** "show contents favorite list" */
    class ShowContentsFavoriteList : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show contents favorite list"
    }

    /** "tap contents favorite add" */
    class TapContentsFavoriteAdd(
        private val contentId: Int,
        private val contentTitle: String?,
        private val categories: List<String>,
        private val contentType: ContentType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap contents favorite add"
        /**
         * The content counterpart of the coupon events: content_id, content_title, categories and
         * content_type.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "content_id" to contentId,
            "content_title" to contentTitle,
            "categories" to categories,
            "content_type" to contentType?.value
            )
    }

    /** "tap contents favorite delete" */
    class TapContentsFavoriteDelete(
        private val contentId: Int,
        private val contentTitle: String?,
        private val categories: List<String>,
        private val contentType: ContentType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap contents favorite delete"
        /**
         * Same keys as TapContentsFavoriteAdd.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "content_id" to contentId,
            "content_title" to contentTitle,
            "categories" to categories,
            "content_type" to contentType?.value
            )
    }

    /** "show favorite store list" */
    class ShowFavoriteStoreList : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show favorite store list"
    }

    /** "show store search filtering screen" */
    class ShowStoreSearchFilteringScreen : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show store search filtering screen"
    }

    /** "tap store search filtering screen close" */
    class TapStoreSearchFilteringScreenClose : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap store search filtering screen close"
    }

    /** "show stamp card prize auto exchange dialog" */
    class ShowStampCardPrizeAutoExchangeDialog(
        private val stampCardId: Int,
        private val stampCardTitle: String?,
        private val prizeIds: List<Int>,
        private val prizeTitles: List<String>
    ) : NautilusBasicAnalyticsEvent() {
        /**
         * This name has 42 characters, so the Firebase plugin sends it cut to
         * "show_stamp_card_prize_auto_exchange_dial".
         */
        override val eventName: String = "show stamp card prize auto exchange dialog"
        /**
         * Both lists go out joined with commas. For example, prizeIds [3, 7] becomes "3,7" and
         * prizeTitles becomes one comma-joined string.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "stamp_card_id" to stampCardId,
            "stamp_card_title" to stampCardTitle,
            "prize_ids" to prizeIds,
            "prize_titles" to prizeTitles
            )
    }

    /** "show stamp card exchange success dialog" */
    class ShowStampCardExchangeSuccessDialog(
        private val stampCardId: Int,
        private val stampCardTitle: String?,
        private val prizeId: Int?,
        private val prizeTitle: String?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show stamp card exchange success dialog"
        /**
         * prize_id and prize_title are nullable; a null one is left out by the Firebase plugin.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "stamp_card_id" to stampCardId,
            "stamp_card_title" to stampCardTitle,
            "prize_id" to prizeId,
            "prize_title" to prizeTitle
            )
    }

    /** "tap stamp card exchange success link in dialog" */
    class TapStampCardExchangeSuccessLinkInDialog : NautilusBasicAnalyticsEvent() {
        /**
         * This name has 46 characters, so GA4 receives the first 40,
         * "tap_stamp_card_exchange_success_link_in_", ending in an underscore.
         */
        override val eventName: String = "tap stamp card exchange success link in dialog"
    }

    /** "show stamp rally exchange select dialog" */
    class ShowStampRallyExchangeSelectDialog : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show stamp rally exchange select dialog"
    }

    /** "show lottery detail" */
    class ShowLotteryDetail(
        private val lotteryId: Int,
        private val lotteryTitle: String?,
        private val lotteryType: LotteryType?,
        private val lotteryCompleted: LotteryCompleted?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show lottery detail"
        /**
         * Both enums are nullable. A LotteryType.fromParameter result of null sends no
         * lottery_type through the Firebase plugin.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "lottery_id" to lotteryId,
            "lottery_title" to lotteryTitle,
            "lottery_type" to lotteryType?.value,
            "lottery_completed" to lotteryCompleted?.value
            )
    }

    /** "show lottery result" */
    class ShowLotteryResult(
        private val lotteryId: Int,
        private val lotteryTitle: String?,
        private val lotteryType: LotteryType?,
        private val prizeId: Int?,
        private val rank: Int?,
        private val prizeType: PrizeType?,
        private val couponId: Int?,
        private val point: Int?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "show lottery result"
        /**
         * Every field after lotteryType is nullable. Each null one is sent as null and skipped by
         * the Firebase plugin, so one event can carry coupon_id or point without the other.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "lottery_id" to lotteryId,
            "lottery_title" to lotteryTitle,
            "lottery_type" to lotteryType?.value,
            "prize_id" to prizeId,
            "rank" to rank,
            "prize_type" to prizeType?.value,
            "coupon_id" to couponId,
            "point" to point
            )
    }

    /** "tap prize checking" */
    class TapPrizeChecking(
        private val lotteryId: Int,
        private val lotteryTitle: String?,
        private val lotteryType: LotteryType?,
        private val prizeId: Int?,
        private val rank: Int?,
        private val prizeType: PrizeType?,
        private val couponId: Int?,
        private val point: Int?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap prize checking"
        /**
         * Same eight keys as ShowLotteryResult, taken when the user taps to check the prize.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "lottery_id" to lotteryId,
            "lottery_title" to lotteryTitle,
            "lottery_type" to lotteryType?.value,
            "prize_id" to prizeId,
            "rank" to rank,
            "prize_type" to prizeType?.value,
            "coupon_id" to couponId,
            "point" to point
            )
    }

    /** "done lottery running" */
    class DoneLotteryRunning(
        private val lotteryId: Int,
        private val lotteryTitle: String?,
        private val lotteryType: LotteryType?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "done lottery running"
        /**
         * Only the lottery's id, title and type; no prize fields.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "lottery_id" to lotteryId,
            "lottery_title" to lotteryTitle,
            "lottery_type" to lotteryType?.value
            )
    }

    /** "show push list" */
    class ShowPushList(
        private val pushListType: String
    ) : NautilusBasicAnalyticsEvent() {
        /**
         * push_list_type is a plain String, not one of the enums above, so its value is sent
         * exactly as given.
         */
        override val eventName: String = "show push list"
        override val properties: Map<String, Any?>
            get() = mapOf(
            "push_list_type" to pushListType
            )
    }

    /** "tap push list history" */
    class TapPushListHistory(
        private val notificationId: Int,
        private val notificationTitle: String?,
        private val transitionParameter: String?
    ) : NautilusBasicAnalyticsEvent() {
        override val eventName: String = "tap push list history"
        /**
         * notification_id is an Int, widened to a Long by the Firebase plugin. The title and
         * transition parameter are nullable and are left out when null.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
            "notification_id" to notificationId,
            "notification_title" to notificationTitle,
            "transition_parameter" to transitionParameter
            )
    }
}
