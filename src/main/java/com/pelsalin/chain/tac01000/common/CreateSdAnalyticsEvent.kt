/*
 * Defines the analytics events the app sends, as one sealed family built on
 * NautilusAnalyticsEvent. Each subtype fixes the event name it is sent under. Subtypes that carry
 * data take it through their constructor and override buildEventProperties: they call the
 * inherited version with all six context values unchanged, then put their own keys into
 * _eventProperties. Subtypes with no data only set eventName and inherit property building as is.
 * Coupon events turn a CouponType into a Japanese label, and the two multi-coupon events pack a
 * whole list into one string property.
 */
package com.pelsalin.chain.tac01000.common

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.pelsalin.chain.tac01000.view.coupon.EventCoupon
import org.json.JSONObject

/**
 * Being sealed, every event subtype is declared here. Code that switches over
 * CreateSdAnalyticsEvent with a when can rely on this list being complete, and adding a subtype
 * will flag any exhaustive when that does not handle it.
 */
sealed class CreateSdAnalyticsEvent : NautilusAnalyticsEvent() {

    //アプリ共通
    class ShowTopPage(private val isLogin: Boolean) : CreateSdAnalyticsEvent() {
        /**
         * The name is a plain string property, so renaming it changes the name the event is
         * recorded under.
         */
        override val eventName = "show top page"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            // The inherited step runs first and receives every context argument untouched. The
            // login entry is added after it, on top of whatever the base method has put.
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The same key is written in both branches and only the value changes: isLogin = true
            // gives "ログイン", false gives "未ログイン".
            if (isLogin) _eventProperties.put("ログインか未ログインか", "ログイン")
            else _eventProperties.put("ログインか未ログインか", "未ログイン")
        }
    }

    class TapTransitionFromTopToFlyer(
        private val shopId: Int
    ) : CreateSdAnalyticsEvent() {
        /**
         * The shop id passed to the constructor is the only data this event carries.
         */
        override val eventName = "tap Transition from TOP to flyer"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The id goes in as an Int, not as text, so the property keeps a numeric value.
            _eventProperties.put("店舗ID", shopId)
        }
    }

    /**
     * The constructor holds everything the event reports. couponTitle and couponType may be null,
     * while couponCategory and trans must be given.
     */
    class TapCouponWeb(
        private val couponId: Int,
        private val couponTitle: String?,
        private val couponCategory: String,
        private val couponType: CouponType?,
        private val trans: String
    ) : CreateSdAnalyticsEvent() {
        override val eventName = "tap coupon web"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Id, title and category are copied straight from the constructor with no checks, so a
            // null title is passed to put exactly as received.
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategory)
            // Only COMMON, PRIVATE and PRIZE get a label. For a null couponType, or any other
            // value, the empty else branch means this method writes no coupon-type key at all.
            when (couponType) {
                CouponType.COMMON -> {
                    _eventProperties.put("クーポン種別", "共通")
                }
                CouponType.PRIVATE -> {
                    _eventProperties.put("クーポン種別", "個人別")
                }
                CouponType.PRIZE -> {
                    _eventProperties.put("クーポン種別", "景品")
                }
                else -> {
                }
            }
            // The screen label is fixed to the coupon list, whatever screen created the event.
            // Only the destination comes from the caller.
            _eventProperties.put("利用をタップした画面", "クーポン一覧")
            // trans is stored exactly as the caller passed it, with no mapping or validation.
            _eventProperties.put("遷移先", trans)
        }
    }

    //アプリ
    class ShowFirstDownloadCouponDialog : CreateSdAnalyticsEvent() {
        /**
         * No data and no override, so this event's properties are whatever the inherited
         * buildEventProperties produces.
         */
        override val eventName = "Show first download coupon dialog"
    }

    /**
     * Declared as an object, so one shared instance stands for every occurrence of this event. Any
     * properties the base class keeps live on that single instance and are reused each time it is
     * sent.
     */
    object TapNearbyPharmacy : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "Tap  nearby pharmacy"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            // The override only forwards to the base method and adds nothing. The properties are
            // the same as if it were not overridden.
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
        }
    }

    class TapDisplayOfPersonalInformationProtectionPolicy : CreateSdAnalyticsEvent() {
        override val eventName = "Tap display of personal information protection policy"
    }

    class SwipeThroughTOPsFavoriteStores : CreateSdAnalyticsEvent() {
        override val eventName = "swipe through TOP's favorite stores"
    }

    class ShowFavoriteStoreList : CreateSdAnalyticsEvent() {
        override val eventName = "show favorite store list"
    }

    class TapFavoriteStoreAdd(
        private val shopId: Int,
        private val shopName:String?
    ) : CreateSdAnalyticsEvent() {
        /**
         * The name reads "store favorite add", while the class is named TapFavoriteStoreAdd. The
         * string, not the class name, is what gets recorded.
         */
        override val eventName = "tap store favorite add"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // shopName may be null and is put without a check. The shop id is always present
            // because it is a non-null Int.
            _eventProperties.put("店舗ID", shopId)
            _eventProperties.put("店舗名", shopName)
            // The screen the favorite was added from is always recorded as the dialog, so callers
            // cannot give another screen.
            _eventProperties.put("追加画面", "ダイアログ")
        }
    }

    class ShowCouponSelectionScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show coupon selection screen"
    }

    class TapCouponsToUseTogether : CreateSdAnalyticsEvent() {
        override val eventName = "tap coupons to use together"
    }

    class TapPrescriptionTransmission : CreateSdAnalyticsEvent() {
        override val eventName = "tap prescription transmission"
    }

    class ShowMembershipSelectionScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show Membership selection screen"
    }

    class ShowMembershipInformationRegistrationScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show Membership Information Registration Screen"
    }

    class TapThePointCardNumberAndPinNumber : CreateSdAnalyticsEvent() {
        override val eventName = "tap the point card number and PIN number"
    }

    /**
     * Carries the same four coupon fields as TapCouponWeb. It has no fixed screen label and no
     * destination, so a coupon detail view records only the coupon itself.
     */
    class ShowCouponDetail(
        private val couponId: Int,
        private val couponTitle: String?,
        private val couponCategory: String,
        private val couponType: CouponType?
    ) : CreateSdAnalyticsEvent() {
        override val eventName = "show coupon detail"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategory)
            // Same type-to-label mapping as in TapCouponWeb. A null or unlisted type leaves the
            // type key out of this event.
            when (couponType) {
                CouponType.COMMON -> {
                    _eventProperties.put("クーポン種別", "共通")
                }
                CouponType.PRIVATE -> {
                    _eventProperties.put("クーポン種別", "個人別")
                }
                CouponType.PRIZE -> {
                    _eventProperties.put("クーポン種別", "景品")
                }
                else -> {
                }
            }
        }
    }

    class TapFrequentlyAskedQuestionsFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap frequently asked questions from other screens"
    }

    class TapTheTabCampaign : CreateSdAnalyticsEvent() {
        override val eventName = "tap the tab campaign"
    }

    class TapCouponUse(
        private val couponId: Int,
        private val couponTitle: String?,
        private val couponCategory: String,
        private val couponType: CouponType?
    ) : CreateSdAnalyticsEvent() {
        /**
         * TapUseCoupons further down uses this same event name. The two are told apart only by the
         * properties they carry: a single coupon here, joined lists there.
         */
        override val eventName = "tap coupon use"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            _eventProperties.put("クーポンID", couponId)
            _eventProperties.put("クーポンタイトル", couponTitle)
            _eventProperties.put("クーポンカテゴリ名", couponCategory)
                // Only the layout differs from the mapping in the other single-coupon events.
                // COMMON, PRIVATE and PRIZE get labels, and anything else writes nothing.
                when (couponType) {
                CouponType.COMMON -> {_eventProperties.put("クーポン種別", "共通")}
                CouponType.PRIVATE -> {_eventProperties.put("クーポン種別", "個人別")}
                CouponType.PRIZE -> {_eventProperties.put("クーポン種別", "景品")}
                else -> {}
            }
            // Like TapCouponWeb, the tapped-from screen is fixed to the coupon list, but no
            // destination key is written.
            _eventProperties.put("利用をタップした画面", "クーポン一覧")
        }
    }

    class TapInquiriesFromOtherScreensCallCenter : CreateSdAnalyticsEvent() {
        override val eventName = "tap inquiries from other screens (call center)"
    }

    class TapTheTermsOfUseFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap the terms of use from other screens"
    }

    class TapPointExchangeCatalogFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap point exchange catalog from other screens"
    }

    class TapPrivacyPolicyFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap Privacy Policy from other screens"
    }

    class ShowCouponListAll : CreateSdAnalyticsEvent() {
        override val eventName = "show coupon list all"
    }

    class TapMembersMyPageFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap Members My Page from Other Screens"
    }

    class TapThePointCoupon : CreateSdAnalyticsEvent() {
        override val eventName = "tap the point coupon"
    }

    class TapTheTabPharmacy : CreateSdAnalyticsEvent() {
        override val eventName = "tap the tab pharmacy"
    }

    class TapLogoutOrTapOKOnTheScreen : CreateSdAnalyticsEvent() {
        override val eventName = "tap Log out or tap OK on the screen"
    }

    /**
     * Another singleton event whose override only calls the base method. All sends share one
     * instance.
     */
    object ShowFavoritePharmacyList : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "show favorite pharmacy list"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
        }
    }

    class TapNewMemberRegistration : CreateSdAnalyticsEvent() {
        override val eventName = "tap New member registration"
    }

    class TapWebsiteFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap website from other screens"
    }

    class TapMemberNoCopy : CreateSdAnalyticsEvent() {
        override val eventName = "tap member no copy"
    }

    class TapWithdrawalFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap withdrawal from other screens"
    }

    class TapTheFeaturesOfTheAppFromOtherScreens : CreateSdAnalyticsEvent() {
        override val eventName = "tap the features of the app from other screens"
    }

    class TapPhoneNumber : CreateSdAnalyticsEvent() {
        override val eventName = "tap phone number"
    }

    class ShowScanScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show Scan screen"
    }

    class ShowLoginScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show Login screen"
    }

    class TapLoginButton : CreateSdAnalyticsEvent() {
        override val eventName = "tap Login button"
    }

    class TapPasswordTapForForgotten : CreateSdAnalyticsEvent() {
        override val eventName = "tap Password Tap for forgotten"
    }

    class TapOtherScreenDisplay : CreateSdAnalyticsEvent() {
        override val eventName = "tap Other Screen Display"
    }

    class TapUpdateOfPossessionPointDisplay : CreateSdAnalyticsEvent() {
        override val eventName = "tap update of possession point display"
    }

    class ShowDisplayOfAuthenticationInformationInputScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show Display of authentication information input screen"
    }

    class TapCancelTheCouponToUseTogether : CreateSdAnalyticsEvent() {
        override val eventName = "tap Cancel the coupon to use together"
    }

    /**
     * Reports several coupons in one event. Ids, titles and types each become a single joined
     * string rather than separate entries per coupon.
     */
    class TapUseCoupons(
        private val couponList: List<EventCoupon>
    ) : CreateSdAnalyticsEvent() {
        override val eventName="tap coupon use"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The lists are filled in couponList order, so position n refers to the n-th coupon.
            val couponIdList= arrayListOf<Int>()
            // Titles are kept as non-null Strings, so null titles must be replaced before they are
            // added.
            val couponTitleList= arrayListOf<String>()
            val couponTypeList= arrayListOf<String>()

            couponList.forEach { coupon ->
                couponIdList.add(coupon.couponId)
                // A null title adds an empty string instead of being skipped, so the title list
                // does not fall behind the id list.
                if (coupon.couponTitle==null) couponTitleList.add("")
                else coupon.couponTitle?.let { couponTitleList.add(it) }
                 // Unmatched or null types add an empty string, so this list keeps one entry per
                 // coupon and stays aligned with the id list.
                 when (coupon.couponType) {
                    CouponType.COMMON -> couponTypeList.add("共通")
                    CouponType.PRIVATE -> couponTypeList.add("個人別")
                    CouponType.PRIZE -> couponTypeList.add("景品")
                    else -> couponTypeList.add("")
                }
            }

            // Each element is wrapped in quotes, and then the whole join gets one more quote at
            // each end. Ids 12 and 34 give ""12", "34"". An empty couponList gives just "", the
            // prefix plus the postfix.
            _eventProperties.put("クーポンID", couponIdList.joinToString(prefix = "\"", postfix = "\"", separator = ", ") { s -> "\"$s\""})
            _eventProperties.put("クーポンタイトル", couponTitleList.joinToString(prefix = "\"", postfix = "\"", separator = ", ") { s -> "\"$s\""})
            // A category key is always written, but for this event its value is always the empty
            // string, whatever the coupons hold.
            _eventProperties.put("クーポンカテゴリ名", "")
            // Joined the same way as the ids, with an empty element for each coupon whose type had
            // no label. For example, COMMON then null gives ""共通", """.
            _eventProperties.put("クーポン種別", couponTypeList.joinToString(prefix = "\"", postfix = "\"", separator = ", ") { s -> "\"$s\""})
        }
    }

    /**
     * Singleton event with a forwarding-only override, as in TapNearbyPharmacy.
     */
    object TapFavoritePharmacy : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "tap favorite pharmacy"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
        }
    }

    class ShowAuthenticationCodeInputScreen : CreateSdAnalyticsEvent() {
        override val eventName = "show authentication code input screen"
    }

    class FinishPointExchange(
        private val point: String
    ) : CreateSdAnalyticsEvent() {
        /**
         * Sent when a point exchange finishes. The constructor's point value is its only data.
         */
        override val eventName = "finish point exchange"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // point is a String, so it is stored as text exactly as formatted by the caller, not
            // as a number.
            _eventProperties.put("完了時ポイント数", point)
        }
    }

    class MemberIdMismatchLoginMessageDisplayed : CreateSdAnalyticsEvent() {
        override val eventName = "MemberIdMismatch Login MessageDisplayed"
    }

    class MemberIdMismatchAthInfoInputMessageDisplayed : CreateSdAnalyticsEvent() {
        override val eventName = "MemberIdMismatch authentication information input screen MessageDisplayed"
    }

    class MemberIdMismatchNewRegistrationMessageDisplayed : CreateSdAnalyticsEvent() {
        override val eventName = "MemberIdMismatch New member registration MessageDisplayed"
    }

    /**
     * Also reports several coupons, but builds each field as a JSONObject keyed by position
     * instead of a joined string. The coupon data is read through each CouponUseInfo's coupon
     * member.
     */
    class TapUseCouponsTogether( private val couponList: ArrayList<CouponUseInfo>) : CreateSdAnalyticsEvent() {
        override val eventName="tap Use coupons together"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            val couponIdList=JSONObject()
            val couponTitleList= JSONObject()
            val couponTypeList= JSONObject()

            // i is incremented before each put, so keys start at "1". Three coupons give the keys
            // "1", "2" and "3", and an empty list leaves all three objects empty.
            var i=0
            for (coupon in couponList){
                i++
                couponIdList.put(i.toString(),coupon.coupon.couponId)
                // With org.json, putting a null value removes the key instead of storing it. A
                // coupon with a null title therefore has no entry, and the title object can have
                // fewer keys than the id object.
                couponTitleList.put(i.toString(),coupon.coupon.couponTitle)
                // An unlisted or null type hits the empty else branch and adds no key, so type
                // positions can have gaps. For example, COMMON, null, PRIZE gives
                // {"1":"共通","3":"景品"}.
                when (coupon.coupon.couponType) {
                    CouponType.COMMON -> couponTypeList.put(i.toString(),"共通")
                    CouponType.PRIVATE -> couponTypeList.put(i.toString(),"個人別")
                    CouponType.PRIZE -> couponTypeList.put(i.toString(),"景品")
                    else -> {}
                }
            }

            // Each object is converted with toString, so the property value is a JSON-formatted
            // string, not a nested object.
            _eventProperties.put("クーポンID", couponIdList.toString())
            _eventProperties.put("クーポンタイトル", couponTitleList.toString())
            // As in TapUseCoupons, the category is always written as an empty string.
            _eventProperties.put("クーポンカテゴリ名", "")
            _eventProperties.put("クーポン種別", couponTypeList.toString())
        }
    }
    /**
     * Records how many barcodes are on screen. The count is an Int and is passed in by the caller.
     */
    class ShowCouponBarcodeDisplay(
        private val barcodeCount: Int
    )  : CreateSdAnalyticsEvent() {
        override val eventName = "show coupon barcode display"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The count is stored as given. Nothing here checks that it is zero or positive.
            _eventProperties.put("表示されているバーコードの数", barcodeCount)
        }
    }

    class TapPointExchange(private val point:String) : CreateSdAnalyticsEvent() {
        /**
         * Sent when point exchange is tapped, not when it finishes. Compare FinishPointExchange,
         * which stores its value under a different key.
         */
        override val eventName = "tap point exchange"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // Like the finish event, the point value is stored as caller-formatted text under its
            // own key.
            _eventProperties.put("遷移時ポイント数", point)
        }
    }

    /**
     * This singleton does not override buildEventProperties at all, so it relies entirely on the
     * inherited implementation.
     */
    object TapOnlinePharmacy : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "tap online pharmacy"
    }

    /**
     * Another singleton with only a name and inherited property building.
     */
    object ShowPharmacyPrescriptionTransmissionScreen : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "show pharmacy prescription transmission screen"
    }

    /**
     * Singleton with inherited property building, like the two above.
     */
    object TapPrescriptionSendingOnly : CreateSdAnalyticsEvent() {
        override val eventName: String
            get() = "tap prescription sending only"
    }

    /**
     * Carries the error message shown in the API error dialog as its only data.
     */
    class ShowApiErrorDialog(
        private val message: String
    ) : CreateSdAnalyticsEvent() {
        override val eventName = "show API Error Dialog"

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(
                previousEvent,
                latitude,
                longitude,
                sessionId,
                eventDateTime,
                segmentId
            )
            // The message is stored unchanged, so the property holds whatever text the caller
            // passed.
            _eventProperties.put("電文を入れる", message)
        }
    }
    class WithdrawalCompleted : CreateSdAnalyticsEvent() {
        /**
         * Has no data and uses the inherited buildEventProperties.
         */
        override val eventName = "Withdrawal completed"
    }
    class DoneLogin : CreateSdAnalyticsEvent() {
        /**
         * The name string includes a trailing space, and that space is part of the name as stored.
         */
        override val eventName = "done Login "
    }

}
