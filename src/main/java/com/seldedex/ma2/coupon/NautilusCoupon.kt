/*
 * Exposes the coupon module as a singleton: it reports a module status derived from its own
 * initialization and the identify module, builds coupon API requests from the app and identity
 * context, and turns responses into Coupon, PrizeCoupon and view models. Suspend functions use a
 * fresh CouponApiClient that first checks the module status, so initialize() must succeed before
 * any call. Listener variants run the same suspend calls on an IO scope and report success, API
 * errors or other failures on the main thread. A table of timers keyed by coupon and exchange id
 * tells observers when a used coupon's fixed-hour validity ends.
 */
package com.seldedex.ma2.coupon

import android.app.Activity
import android.location.Location
import android.net.Uri
import android.os.Bundle
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem
import com.seldedex.ma2.coupon.api.CouponApiClient
import com.seldedex.ma2.coupon.api.CouponApiClientImpl
import com.seldedex.ma2.coupon.api.CouponApiCommonCouponNormalResponse
import com.seldedex.ma2.coupon.api.CouponCategoryListRequest
import com.seldedex.ma2.coupon.api.CouponCountRequest
import com.seldedex.ma2.coupon.api.CouponIdPair
import com.seldedex.ma2.coupon.api.CouponLogItem
import com.seldedex.ma2.coupon.api.CouponOptionParam
import com.seldedex.ma2.coupon.api.CouponSort
import com.seldedex.ma2.coupon.api.FavoriteShopCouponListRequest
import com.seldedex.ma2.coupon.api.PrivateCouponListRequest
import com.seldedex.ma2.coupon.api.PrizeCouponListItem
import com.seldedex.ma2.coupon.api.PrizeCouponListRequest
import com.seldedex.ma2.coupon.api.PrizeCouponListResponse
import com.seldedex.ma2.coupon.api.PublishPrizeCouponRequest
import com.seldedex.ma2.coupon.api.SendCouponLogRequest
import com.seldedex.ma2.coupon.api.UseCouponTargetId
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.config.UseLimitType
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.time.ZonedDateTime

/**
 * クーポンモジュール: クーポン一覧・詳細・利用・お気に入り・ログの API と、その画面群への入口
 */
object NautilusCoupon : NautilusModule {

    /** 設定値 */
    val config: NautilusCouponConfig
        get() = NautilusCouponConfig

    /** 画面遷移 */
    val router = NautilusCouponRouter()

    // region module
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * The checks run in order, so the identify module being UNAVAILABLE wins even before this
     * module is initialized. Otherwise an uninitialized module reports UNINITIALIZED, and an
     * initialized one is SUCCESS only when identify is SUCCESS and the config is active. For
     * example, an initialized module with identify SUCCESS but an inactive config gives
     * RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive() -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }
    override val configFileName: String
        get() = "moduleapps-coupon.json"

    /**
     * Serialises initialize() so that concurrent callers register the module and set the status
     * one at a time.
     */
    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Without the core app initialized, the status is reset to UNINITIALIZED and the
                // call fails, so later API accesses fail the status check until initialize()
                // succeeds.
                if (!NautilusApp.initialized) {
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusCoupon:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                // Registration happens on every call that gets this far, before the early return
                // for an already initialized module.
                NautilusApp.addModule(this@NautilusCoupon)
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) return@withLock
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * The module reacts to no app or activity lifecycle event; each of these callbacks is a no-op.
     */
    override fun onResume() = Unit
    override fun onPause() = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    /**
     * Throws the exception the screens map to their error texts when the module cannot be used.
     */
    private fun checkModuleStatus() {
        // Uses the derived moduleStatus. A RESTRICTED or UNAVAILABLE status, such as identify not
        // yet being SUCCESS, throws NautilusIllegalStateException; only UNINITIALIZED throws
        // NautilusUninitializedException.
        when (moduleStatus) {
            NautilusModuleStatus.SUCCESS -> Unit
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusCoupon is not initialized.")
            else -> throw NautilusIllegalStateException("NautilusCoupon is not available: $moduleStatus")
        }
    }
    // endregion

    // region listeners
    /** クーポン利用期限切れの通知を受けるオブザーバ */
    interface NautilusCouponUseValidObserver {
        /**
         * Called on the main thread, once per registration, when the validity timer started by
         * observeUseValid fires.
         */
        fun onCouponInvalid(coupon: Coupon)
    }

    /** クーポン一覧取得のコールバック (メインスレッドで呼ばれる) */
    interface CouponListResponseListener {
        /**
         * Listener callbacks in this object are delivered by launchForListener on
         * Dispatchers.Main. onApiProcessFailure gets the errors that CouponApiError.parse
         * recognises, and onFailure gets everything else, including the module status exceptions.
         */
        fun onSuccess(result: List<Coupon>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** 景品クーポン発行のコールバック */
    interface PublishCouponResponseListener {
        /**
         * Holds only the items convertPrizeCoupon could build; items that fail conversion or lack
         * an exchangeId are dropped.
         */
        fun onSuccess(result: List<PrizeCoupon>)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** クーポン件数取得のコールバック */
    interface CouponCountResponseListener {
        /**
         * Receives 0 when the server returns no count.
         */
        fun onSuccess(result: Int)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** クーポン利用のコールバック */
    interface UseCouponResponseListener {
        /**
         * Always receives Unit; only the outcome matters.
         */
        fun onSuccess(result: Unit)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** クーポンログ送信のコールバック */
    interface SendCouponLogResponseListener {
        fun onSuccess(response: Unit)
        fun onFailure(exception: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }

    /** クーポンカテゴリ一覧取得のコールバック */
    interface CategoryListResponseListener {
        /**
         * A mutable copy of fetchCouponCategoryList's result, in server order.
         */
        fun onSuccess(result: MutableList<CouponCategory>)
        fun onFailure(e: Exception)
        fun onApiProcessFailure(error: CouponApiError)
    }
    // endregion

    // region context of the requests
    internal val nautilusAppInfo: NautilusAppInfo
        get() = NautilusApp.nautilusAppInfo

    /**
     * Sent as the shop account id of every request. The cId and pId below are passed through as
     * they are, null included.
     */
    internal val shopAccountAppId: Int
        get() = NautilusApp.shopAccountAppId

    internal val cId: String?
        get() = NautilusIdentify.cId

    internal val pId: String?
        get() = NautilusIdentify.pId

    /** 最後に取得した位置情報 (クーポン利用時に送る) */
    val latestLocation: Location?
        get() = NautilusApp.latestLocation

    /** A new client per access, so a changed environment or key applies at once. */
    internal val apiClient: CouponApiClient
        get() {
            // Every API access runs the status check first, so no request is built while the
            // module is not SUCCESS. The thrown exception reaches the caller or, in listener
            // calls, the failure callback.
            checkModuleStatus()
            // A missing API key is sent as an empty string, and the HTTP client uses the default
            // network settings.
            return CouponApiClientImpl(
                apiKey = NautilusApp.getApiKey().orEmpty(),
                developmentEnvironment = NautilusApp.nautilusConfig.environment,
                appInfo = nautilusAppInfo,
                okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default),
            )
        }
    // endregion

    //region Favorite Shop Coupon
    public suspend fun getFavoriteShopCouponList(
        couponIdList: List<Int>?,
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?
    ): List<CommonCouponListItem> = coroutineScope {
        // A requires-login error yields null here and so an empty list; a null items field also
        // gives an empty list. A useCache of null or false is sent as 0 and true as 1, and null
        // sortKeys stay null rather than becoming an empty list.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter is left at its default value
            val request = FavoriteShopCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponIdList = couponIdList,
                checkDateTime = checkDateTime?.dateTimeString,
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) })
            // apiClient is read inside the wrapper, so a module status exception propagates as it
            // is rather than being turned into an empty list.
            apiClient.getFavoriteShopCouponList(request)
        }?.items ?: emptyList()
    }
    //endregion


    //region Private Coupon
    public suspend fun getPrivateCouponList(
        couponIdList: List<Int>?,
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?
    ): List<CommonCouponListItem> = coroutineScope {
        // Shapes the request the same way as the favourite shop list: login errors and a null
        // items field give an empty list, and useCache maps to 1 only when true.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter is left at its default value
            val request = PrivateCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponIdList = couponIdList,
                checkDateTime = checkDateTime?.dateTimeString,
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) })
            apiClient.getPrivateCouponList(request)
        }?.items ?: emptyList()
    }
    //endregion


    //region Prize Coupon
    public suspend fun getPrizeCouponList(
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?,
        prizeCouponIdList: List<NautilusCouponIdInfo>?
    ): PrizeCouponListResponse? = coroutineScope {
        // Unlike the other two lists, this returns the whole response, or null on a requires-login
        // error. The prize id pairs are converted with convertPrizeCouponId, and null stays null.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter and the coupon id list are left at their default values
            val request = PrizeCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                checkDateTime = checkDateTime?.dateTimeString,
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) },
                prizeCouponIdList = prizeCouponIdList?.let { convertPrizeCouponId(it) })
            apiClient.getPrizeCouponList(request)
        }
    }
    //endregion

    //region Common Coupon
    /**
     * コモンクーポン一覧. A requires-login error from the server yields an empty list.
     */
    suspend fun getCommonCouponList(
        offset: Int? = null,
        limit: Int? = null,
        useCache: Boolean? = null,
        couponIdList: List<Int>? = null,
        categoryIdList: List<Int>? = null,
        requestSortKeys: List<CouponSortKey>? = null,
        checkDateTime: NautilusZonedDateTime? = null,
        searchWord: String? = null,
    ): List<CommonCouponListItem> = getCouponIgnoreRequiresLoginError {
        // commonCouponListFetch runs inside the wrapper, so only its requires-login error becomes
        // an empty list; other failures propagate.
        commonCouponListFetch(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, requestSortKeys)
    } ?: emptyList()
    //endregion

    //region list overloads by paging position
    /** プライベートクーポン一覧 (paging form) */
    suspend fun getPrivateCouponList(
        offset: Int? = null,
        limit: Int? = null,
        useCache: Boolean? = null,
        couponIdList: List<Int>? = null,
        categoryIdList: List<Int>? = null,
        requestSortKeys: List<CouponSortKey>? = null,
        checkDateTime: NautilusZonedDateTime? = null,
        searchWord: String? = null,
    ): List<CommonCouponListItem> =
        getPrivateCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, requestSortKeys)

    /** お気に入り店舗クーポン一覧 (paging form) */
    suspend fun getFavoriteShopCouponList(
        offset: Int? = null,
        limit: Int? = null,
        useCache: Boolean? = null,
        couponIdList: List<Int>? = null,
        categoryIdList: List<Int>? = null,
        sortKeys: List<CouponSortKey>? = null,
        checkDateTime: NautilusZonedDateTime? = null,
        searchWord: String? = null,
    ): List<CommonCouponListItem> =
        getFavoriteShopCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys)

    /** 景品クーポン一覧 (paging form); never null. */
    suspend fun getPrizeCouponList(
        offset: Int? = null,
        limit: Int? = null,
        useCache: Boolean? = null,
        categoryIdList: List<Int>? = null,
        sortKeys: List<CouponSortKey>? = null,
        checkDateTime: NautilusZonedDateTime? = null,
        prizeCouponIdList: List<NautilusCouponIdInfo>? = null,
        searchWord: String? = null,
    ): List<PrizeCouponListItem> =
        getPrizeCouponList(checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys, prizeCouponIdList)?.items
            ?: emptyList()
    //endregion

    //region listener API
    /** コモンクーポン一覧を取得し、[listener] へ返す */
    fun getCommonCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, checkDateTime: NautilusZonedDateTime?,
        listener: CouponListResponseListener
    ) = launchCouponList(listener) {
        // The argument order matches the paging form of the suspend getCommonCouponList, so each
        // value lands in its named slot. launchCouponList converts each returned item with convert
        // and drops those that fail.
        getCommonCouponList(offset, limit, useCache, couponIdList, categoryIdList, sortKeys, checkDateTime, searchWord)
    }

    /** [checkDateTime] を省いた形 */
    fun getCommonCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, listener: CouponListResponseListener
    ) = getCommonCouponList(offset, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, null, listener)

    /** プライベートクーポン一覧を取得し、[listener] へ返す */
    fun getPrivateCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, checkDateTime: NautilusZonedDateTime?,
        listener: CouponListResponseListener
    ) = launchCouponList(listener) {
        // Calls the explicit-order suspend form, so an empty result from a requires-login error
        // reaches onSuccess as an empty list.
        getPrivateCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys)
    }

    /** [checkDateTime] を省いた形 */
    fun getPrivateCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, listener: CouponListResponseListener
    ) = getPrivateCouponList(offset, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, null, listener)

    /** お気に入り店舗クーポン一覧を取得し、[listener] へ返す */
    fun getFavoriteShopCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, checkDateTime: NautilusZonedDateTime?,
        listener: CouponListResponseListener
    ) = launchCouponList(listener) {
        // As with the private list, a requires-login error reports success with an empty list
        // rather than a failure.
        getFavoriteShopCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys)
    }

    /** [checkDateTime] を省いた形 */
    fun getFavoriteShopCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, listener: CouponListResponseListener
    ) = getFavoriteShopCouponList(offset, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, null, listener)

    /** 景品クーポン一覧を取得し、[listener] へ返す */
    fun getPrizeCouponList(
        offset: Int?, limit: Int?, useCache: Boolean?, categoryIdList: List<Int>?, searchWord: String?,
        sortKeys: List<CouponSortKey>?, checkDateTime: NautilusZonedDateTime?, prizeCouponIdList: List<NautilusCouponIdInfo>?,
        listener: CouponListResponseListener
    ) = launchCouponList(listener) {
        // A null response (from a requires-login error) or null items gives an empty list. Each
        // prize item is converted by convert into a plain Coupon carrying its exchangeId field,
        // not into a PrizeCoupon.
        getPrizeCouponList(checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys, prizeCouponIdList)?.items
            ?: emptyList()
    }

    /** コモンクーポンの新着件数 ([lastShownDate] 以降に公開されたもの) */
    fun getCommonCouponCount(lastShownDate: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        launchForListener({ listener.onSuccess(it) }, listener::onFailure, listener::onApiProcessFailure) {
            // Count requests are not wrapped in getCouponIgnoreRequiresLoginError, so a
            // requires-login error reaches the listener as a failure. A null count is reported as
            // 0, and a null lastShownDate sends a null check datetime.
            apiClient.getCommonCouponCount(countRequest(lastShownDate)).count ?: 0
        }

    /** プライベートクーポンの新着件数 ([lastShownDate] 以降に公開されたもの) */
    fun getPrivateCouponCount(lastShownDate: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        launchForListener({ listener.onSuccess(it) }, listener::onFailure, listener::onApiProcessFailure) {
            // Works like the common count but uses the private coupon endpoint.
            apiClient.getPrivateCouponCount(countRequest(lastShownDate)).count ?: 0
        }

    /** クーポンカテゴリ一覧 */
    fun getCouponCategoryList(listener: CategoryListResponseListener) =
        launchForListener({ listener.onSuccess(it) }, listener::onFailure, listener::onApiProcessFailure) {
            // toMutableList adapts the read-only list to the listener's MutableList parameter.
            fetchCouponCategoryList().toMutableList()
        }

    /** Fetches the coupon categories in server order. */
    internal suspend fun fetchCouponCategoryList(): List<CouponCategory> =
        apiClient.getCouponCategoryList(
            CouponCategoryListRequest(
                appVersion = nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                selectableShopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId
            )
        ).items.orEmpty().map { CouponCategory.parse(it) }

    /**
     * 複数クーポンをまとめて利用する. A prize coupon is used as its exchangeId instance; other
     * coupons by id and type.
     */
    fun useCoupons(
        couponList: List<CouponUseInfo>,
        optionParams: Map<String, String>?,
        exchangeCode: String?,
        listener: UseCouponResponseListener
    ) = launchForListener({ listener.onSuccess(Unit) }, listener::onFailure, listener::onApiProcessFailure) {
        // Builds one target per use info, in input order. Only PrizeShopCouponUseInfo contributes
        // an exchangeId, and a coupon with no type is sent with COMMON's type value.
        val targets = couponList.map { info ->
            UseCouponTargetId(
                couponId = info.coupon.couponId,
                exchangeId = (info as? CouponUseInfo.PrizeShopCouponUseInfo)?.exchangeId,
                couponType = (info.coupon.couponType ?: CouponType.COMMON).typeValue
            )
        }
        // Delegates to the package-level useCoupons function; a null exchange code is sent as an
        // empty string.
        com.seldedex.ma2.coupon.useCoupons(optionParams, targets, exchangeCode.orEmpty())
        // The listener expects Unit, so the delegate's result is discarded.
        Unit
    }

    /** クーポンログ送信 */
    fun sendCouponLog(couponLogList: List<CouponLog>, listener: SendCouponLogResponseListener) =
        launchForListener({ listener.onSuccess(Unit) }, listener::onFailure, listener::onApiProcessFailure) {
            // Each log becomes one item, in list order. Unlike useCoupons, a coupon without a type
            // sends a null couponType rather than COMMON.
            apiClient.sendCouponLog(
                SendCouponLogRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    localeDescription = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    selectableShopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    couponLogList = couponLogList.map {
                        // exchangeId comes from the logged coupon itself, so each item carries
                        // whatever exchangeId that Coupon holds, null included.
                        CouponLogItem(
                            couponId = it.coupon.couponId,
                            couponType = it.coupon.couponType?.typeValue,
                            exchangeId = it.coupon.exchangeId,
                            logDatetime = it.logDatetime.dateTimeString,
                            logType = it.logType.typeValue
                        )
                    }
                )
            )
            // The response is discarded, and success reports Unit.
            Unit
        }

    /** 景品クーポンを[coupon]の契機で発行する */
    fun publishPrizeCoupon(coupon: CouponPublishTrigger, responseListener: PublishCouponResponseListener) =
        launchForListener({ responseListener.onSuccess(it) }, responseListener::onFailure, responseListener::onApiProcessFailure) {
            // Only a CouponPublishTriggerCouponCode trigger sends a coupon code; other triggers
            // send null along with their trigger type. Items that convertPrizeCoupon cannot build
            // are left out of the result.
            apiClient.publishPrizeCoupon(
                PublishPrizeCouponRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    localeDescription = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    selectableShopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    triggerType = coupon.triggerType,
                    couponCode = (coupon as? CouponPublishTrigger.CouponPublishTriggerCouponCode)?.couponCode
                )
            ).items.orEmpty().mapNotNull { item -> convertPrizeCoupon(item) }
        }
    //endregion

    //region view lists
    /**
     * 表示用のクーポン一覧: the four coupon sources merged and sorted by [sortKeyList] (the
     * configured keys when null).
     */
    internal suspend fun getCouponForViewList(
        offset: Int?,
        limit: Int?,
        couponIdList: List<Int>? = null,
        categoryIdList: List<Int>? = null,
        sortKeyList: List<CouponSortKey>? = null,
        prizeCouponIdList: List<NautilusCouponIdInfo>? = null,
    ): List<CouponForView> = coroutineScope {
        // View lists always bypass the cache and send no check datetime; null sort keys fall back
        // to config.listSortKeys.
        couponForViewList(
            sortKeys = sortKeyList ?: config.listSortKeys,
            offset = offset,
            limit = limit,
            useCache = false,
            couponIdList = couponIdList,
            categoryIdList = categoryIdList,
            checkDateTime = null,
            prizeCouponIdList = prizeCouponIdList
        )
    }

    /** 表示用のお気に入りクーポン一覧 (favourite order) */
    internal suspend fun getFavoriteCouponForViewList(offset: Int?, limit: Int?): List<CouponForView> = coroutineScope {
        // Items that convert cannot read are dropped before wrapping, so the list can be shorter
        // than the number of items fetched.
        favoriteCouponList(offset, limit).mapNotNull { convert(it) }.map { CouponForView(it) }
    }

    /**
     * CLASSIC sort: by the key's date (or sort number) in the key's order; coupons without the
     * value come last, ties keep their order.
     */
    internal fun sorted(list: List<CouponForView>, sortKey: CouponSortKey): List<CouponForView> {
        // Each key maps to a text value that is compared as a string. The sort number is
        // zero-padded to ten digits, so 7 becomes 0000000007 and sorts before 12 (0000000012), as
        // it would numerically.
        val selector: (CouponForView) -> String? = when (sortKey.keyName) {
            CouponSortKey.KeyName.PUBLISH_START_DATE_TIME -> { it -> it.coupon.publishStartDateTime.dateTimeString }
            CouponSortKey.KeyName.PUBLISH_END_DATE_TIME -> { it -> it.coupon.publishEndDateTime?.dateTimeString }
            CouponSortKey.KeyName.USE_START_DATE_TIME -> { it -> it.coupon.useStartDateTime?.dateTimeString }
            CouponSortKey.KeyName.USE_END_DATE_TIME -> { it -> it.coupon.useEndDateTime?.dateTimeString }
            CouponSortKey.KeyName.SORT_NUMBER -> { it -> it.coupon.sortNumber?.let { n -> "%010d".format(n) } }
        }
        // partition keeps input order in both parts and sortedBy is stable, so equal values and
        // all missing values keep their original order. For example, sorting [B(null), A(5), C(2)]
        // ascending by sort number gives [C, A, B].
        val (withValue, withoutValue) = list.partition { selector(it) != null }
        val sortedWithValue = when (sortKey.order) {
            CouponSortKey.Order.ASCENDING -> withValue.sortedBy { selector(it) }
            CouponSortKey.Order.DESCENDING -> withValue.sortedByDescending { selector(it) }
        }
        return sortedWithValue + withoutValue
    }
    //endregion

    //region use valid table
    /**
     * Used coupons whose use stays valid for a while, by coupon: the timer that ends it and the
     * observers told when it ends.
     */
    private val useValidTable: MutableMap<NautilusCouponIdInfo, Pair<Job, List<NautilusCouponUseValidObserver>>> = mutableMapOf()

    /**
     * Returns the live map, not a copy, so callers see and change the same entries that
     * observeUseValid maintains.
     */
    internal fun getUseValidTable(): MutableMap<NautilusCouponIdInfo, Pair<Job, List<NautilusCouponUseValidObserver>>> = useValidTable

    /**
     * Timers run on the main thread, so onCouponInvalid is called there; the SupervisorJob keeps
     * one failing timer from cancelling the others.
     */
    private val useValidScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The end of [coupon]'s use validity, or null when it is not used or stays valid for its use
     * period ([UseLimitType.FIXED_PERIOD]).
     */
    internal fun useValidEndDatetime(coupon: Coupon): String? {
        // An unused coupon, or any use limit type other than FIXED_HOUR, yields null. Otherwise
        // the end is the use time plus useValidMinutes, kept in the use time's offset: a coupon
        // used at 10:00 with 30 minutes gives 10:30.
        val useDatetime = coupon.couponUseDateTime ?: return null
        if (config.useLimitType != UseLimitType.FIXED_HOUR) return null
        return useDatetime.toZonedDateTime().plusMinutes(config.useValidMinutes.toLong())
            .format(java.time.format.DateTimeFormatter.ofPattern(DatetimeUtil.PATTERN_ISO_8601_JSR310))
    }

    /**
     * Tells [observer] when [coupon]'s use validity ends. A coupon already invalid, or without a
     * limited validity, registers nothing.
     */
    internal fun observeUseValid(coupon: Coupon, observer: NautilusCouponUseValidObserver) {
        // Only coupons with a computed end are tracked. The key pairs couponId with exchangeId, so
        // separate prize instances of one coupon get separate timers.
        val end = useValidEndDatetime(coupon) ?: return
        val key = NautilusCouponIdInfo(coupon.couponId, coupon.exchangeId)
        val entry = useValidTable[key]
        // While the timer for this key is still running, the observer is added once (compared with
        // ==) and no new timer starts. A finished or cancelled entry falls through and is
        // replaced.
        if (entry != null && entry.first.isActive) {
            if (entry.second.none { it == observer }) {
                useValidTable[key] = Pair(entry.first, entry.second + observer)
            }
            return
        }
        // Gives the milliseconds left until the end: an end of 10:30 seen at 10:20 gives 600000.
        // An end already reached registers nothing and notifies no one.
        val waitMillis = ZonedDateTime.parse(end).toInstant().toEpochMilli() - System.currentTimeMillis()
        if (waitMillis <= 0) return
        val job = useValidScope.launch {
            delay(waitMillis)
            // The entry is removed before notifying, so an observer that registers during the
            // callbacks starts a fresh entry. Each observer is told with the coupon captured when
            // the timer started.
            useValidTable.remove(key)?.second?.forEach { it.onCouponInvalid(coupon) }
        }
        // The new entry replaces any inactive one for the key, dropping its observers.
        useValidTable[key] = Pair(job, listOf(observer))
    }
    //endregion

    //region conversions
    /**
     * Wraps a coupon API call: a requires-login error (907) gives null instead of an exception.
     */
    internal suspend fun <T> getCouponIgnoreRequiresLoginError(block: suspend () -> T): T? {
        // Only MaBaasApiInvalidStatusCodeException is inspected. Any other exception, such as a
        // module status exception from apiClient, propagates unchanged.
        return try {
            block()
        } catch (e: MaBaasApiInvalidStatusCodeException) {
            // A missing error response counts as a different error and is rethrown.
            if (e.errorResponse?.errorCode == NautilusErrorCode.REQUIRES_LOGIN_STATUS.errorCode) {
                Plank.w("coupon request needs login: ignored")
                null
            } else {
                throw e
            }
        }
    }

    /**
     * Maps each key and order to its config string, keeping the given order.
     */
    internal fun convert(sortKeys: List<CouponSortKey>): List<CouponSort> =
        sortKeys.map { CouponSort(key = it.keyName.configValue, order = it.order.configValue) }

    /**
     * Makes one parameter per map entry, in the map's iteration order.
     */
    internal fun convert(optionParams: Map<String, String>): List<CouponOptionParam> =
        optionParams.map { (key, value) -> CouponOptionParam(key, value) }

    /**
     * Copies couponId and exchangeId of each entry unchanged, in order.
     */
    internal fun convertPrizeCouponId(idList: List<NautilusCouponIdInfo>): List<CouponIdPair> =
        idList.map { CouponIdPair(couponId = it.couponId, exchangeId = it.exchangeId) }

    /**
     * A coupon datetime as the app reads it (NautilusZonedDateTime.dateTimeString):
     * "yyyy-MM-dd'T'HH:mm:ssZ", the offset without its colon ("+0900").
     */
    private fun couponDateTime(text: String): NautilusZonedDateTime =
        NautilusZonedDateTime(NautilusZonedDateTime(text).toZonedDateTime().format(COUPON_DATETIME_FORMAT))

    /**
     * The output keeps the offset of the parsed value rather than converting to another zone,
     * because formatting uses the ZonedDateTime's own offset.
     */
    private val COUPON_DATETIME_FORMAT = java.time.format.DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssZ")

    /**
     * Maps one API item to [Coupon]; null when an item field cannot be read.
     */
    internal fun convert(item: CouponApiCommonCouponNormalResponse): Coupon? = try {
        // Any exception while building, such as an unparseable datetime passed to couponDateTime,
        // is logged and turns this item into null, which list callers drop with mapNotNull. The
        // barcode image path becomes a Uri, and images go through convertImages.
        Coupon(
            couponId = item.couponId,
            couponManageTitle = item.couponManageTitle,
            couponTitle = item.couponImageText,
            couponText = item.couponText,
            noticeText = item.noticeText,
            publishStartDateTime = couponDateTime(item.releaseDatetime),
            publishEndDateTime = item.closeDatetime?.let { couponDateTime(it) },
            useStartDateTime = item.useStartDatetime?.let { couponDateTime(it) },
            useEndDateTime = item.useEndDatetime?.let { couponDateTime(it) },
            barcodeText = item.barcode,
            barcodeImageUrl = item.barcodeImagePath?.let { Uri.parse(it) },
            couponCode = item.couponCode,
            maxSheet = item.maxSheet,
            useType = item.useType?.let { CouponUseType.fromTypeValue(it) },
            useLimit = item.useLimit,
            categoryIds = item.categoryIds,
            sortNumber = item.sortNo,
            searchWord = item.searchWord,
            couponImages = convertImages(item),
            couponUseDateTime = item.useDatetime?.let { couponDateTime(it) },
            couponType = item.couponType?.let { CouponType.fromTypeValue(it) },
            isFavorited = item.flagFavorite,
            useCount = item.useCount,
            alias = item.alias,
            exchangeId = item.exchangeId
        )
    } catch (e: Exception) {
        Plank.de(e)
        null
    }

    /**
     * A prize coupon needs both a convertible item and a non-null exchangeId; if either is missing
     * the result is null, and publishPrizeCoupon drops it.
     */
    private fun convertPrizeCoupon(item: PrizeCouponListItem): PrizeCoupon? {
        val coupon = convert(item) ?: return null
        val exchangeId = item.exchangeId ?: return null
        // All other fields are copied from the converted Coupon, so the same datetime formatting
        // applies.
        return PrizeCoupon(
            exchangeId = exchangeId,
            couponId = coupon.couponId,
            couponManageTitle = coupon.couponManageTitle,
            couponTitle = coupon.couponTitle,
            couponText = coupon.couponText,
            noticeText = coupon.noticeText,
            publishStartDateTime = coupon.publishStartDateTime,
            publishEndDateTime = coupon.publishEndDateTime,
            useStartDateTime = coupon.useStartDateTime,
            useEndDateTime = coupon.useEndDateTime,
            barcodeText = coupon.barcodeText,
            barcodeImageUrl = coupon.barcodeImageUrl,
            couponCode = coupon.couponCode,
            maxSheet = coupon.maxSheet,
            useType = coupon.useType,
            useLimit = coupon.useLimit,
            categoryIds = coupon.categoryIds,
            sortNumber = coupon.sortNumber,
            searchWord = coupon.searchWord,
            couponImages = coupon.couponImages,
            couponUseDateTime = coupon.couponUseDateTime,
            couponType = coupon.couponType,
            isFavorited = coupon.isFavorited,
            useCount = coupon.useCount,
            alias = coupon.alias
        )
    }

    /** Images missing a path, ratio or sort number are dropped; the rest keep list order. */
    private fun convertImages(item: CouponApiCommonCouponNormalResponse): List<CouponImage>? =
        item.couponImageList?.mapNotNull {
            // Each image needs all three values, and aspectRatio is narrowed to Float. A null
            // image list stays null instead of becoming empty.
            val path = it.imagePath
            val aspectRatio = it.aspectRatio
            val sortNumber = it.sortNo
            if (path != null && aspectRatio != null && sortNumber != null) {
                CouponImage(imageUrl = Uri.parse(path), aspectRatio = aspectRatio.toFloat(), sortNumber = sortNumber)
            } else {
                null
            }
        }

    /**
     * Builds the same context fields as the other requests, with lastShownDate as the check
     * datetime.
     */
    private fun countRequest(lastShownDate: NautilusZonedDateTime?) = CouponCountRequest(
        appVersion = nautilusAppInfo.appVersion,
        localeDescription = nautilusAppInfo.localeDescription,
        osVersion = nautilusAppInfo.osVersion,
        selectableShopAccountAppId = shopAccountAppId,
        cId = cId,
        pId = pId,
        checkDateTime = lastShownDate?.dateTimeString
    )
    //endregion

    //region listener plumbing
    private val listenerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Adapts list calls to CouponListResponseListener. Raw items are converted inside the
     * background block, so conversion runs off the main thread and unreadable items are dropped
     * before onSuccess.
     */
    private fun launchCouponList(
        listener: CouponListResponseListener,
        block: suspend () -> List<CouponApiCommonCouponNormalResponse>
    ) = launchForListener({ listener.onSuccess(it) }, listener::onFailure, listener::onApiProcessFailure) {
        block().mapNotNull { convert(it) }
    }

    /**
     * Runs [block] off the main thread and reports on the main thread: a coupon API error goes to
     * [onApiError], any other failure to [onError].
     */
    private fun <T> launchForListener(
        onSuccess: (T) -> Unit,
        onError: (Exception) -> Unit,
        onApiError: (CouponApiError) -> Unit,
        block: suspend () -> T,
    ) {
        // listenerScope runs on Dispatchers.IO with a SupervisorJob, so one failing request does
        // not cancel the others. Callers get no Job back.
        listenerScope.launch {
            // runCatching captures every Throwable from block, including apiClient's module status
            // checks, so no failure escapes the coroutine.
            val result = runCatching { block() }
            // Every callback, success or failure, is switched to the main thread.
            withContext(Dispatchers.Main) {
                result.onSuccess(onSuccess).onFailure { t ->
                    Plank.de(t)
                    // Failures that CouponApiError.parse recognises go to onApiError. Others go to
                    // onError, with a non-Exception Throwable wrapped in an Exception first.
                    val apiError = CouponApiError.parse(t)
                    if (apiError != null) onApiError(apiError) else onError(t as? Exception ?: Exception(t))
                }
            }
        }
    }
    //endregion
}
