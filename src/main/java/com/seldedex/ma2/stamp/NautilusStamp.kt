/*
 * Loads stamp cards and rallies, checks in and exchanges prizes, reporting to callers through
 * listener interfaces. Each public call builds a request from app info, the identity IDs and its
 * arguments. launchForListener then runs it on an IO coroutine, maps the response data to the
 * public models, and calls exactly one listener method on the main thread. A missing pId makes
 * requirePId throw inside the request block. That failure goes to the listener like any other,
 * through onApiProcessFailure or onFailure depending on what StampApiError.parse returns.
 */
package com.seldedex.ma2.stamp

import android.net.Uri
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stamp.api.CheckInRequest
import com.seldedex.ma2.stamp.api.CheckPointData
import com.seldedex.ma2.stamp.api.ExchangePrizeRequest
import com.seldedex.ma2.stamp.api.ExchangePrizeTarget
import com.seldedex.ma2.stamp.api.StampApiClient
import com.seldedex.ma2.stamp.api.StampCardData
import com.seldedex.ma2.stamp.api.StampImageData
import com.seldedex.ma2.stamp.api.StampListRequest
import com.seldedex.ma2.stamp.api.StampPrizeData
import com.seldedex.ma2.stamp.api.StampPrizeExchangeResultData
import com.seldedex.ma2.stamp.api.StampRallyData
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * スタンプ (スタンプカード・スタンプラリー) のAPI. Listener callbacks arrive on the main thread.
 */
object NautilusStamp {

    /** スタンプカード一覧取得のコールバック */
    interface StampCardListResponseListener {
        fun onSuccess(result: MutableList<StampCard>)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    /** スタンプラリー一覧取得のコールバック */
    interface StampRallyListResponseListener {
        fun onSuccess(result: MutableList<StampRally>)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    /** チェックインのコールバック: an empty result means the check-in interval was not met. */
    interface CheckInStampResponseListener {
        /**
         * Null when the response has no resultList.
         */
        fun onSuccess(result: List<CheckInResultInfo>?)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    /** 報酬交換のコールバック */
    interface ExchangePrizeResponseListener {
        /**
         * Null when the response has no prizeList.
         */
        fun onSuccess(result: List<StampPrizeExchangeResult>?)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * スタンプカードを取得する. null [stampCardIdList] means every published card.
     */
    @JvmStatic
    fun getStampCardList(stampCardIdList: List<Int>?, listener: StampCardListResponseListener) =
        launchForListener(listener::onSuccess, listener::onApiProcessFailure, listener::onFailure) {
            // A null stampList becomes an empty list, so onSuccess always receives a list,
            // possibly empty.
            apiClient.getStampCardList(listRequest(stampCardIdList)).stampList.orEmpty()
                .map { it.toStampCard() }.toMutableList()
        }

    /**
     * スタンプラリーを取得する. null [stampRallyIdList] means every published rally.
     */
    @JvmStatic
    fun getStampRallyList(stampRallyIdList: List<Int>?, listener: StampRallyListResponseListener) =
        launchForListener(listener::onSuccess, listener::onApiProcessFailure, listener::onFailure) {
            apiClient.getStampRallyList(listRequest(stampRallyIdList)).stampList.orEmpty()
                .map { it.toStampRally() }.toMutableList()
        }

    /**
     * スタンプカード ([stampId]) またはラリーにチェックインする.
     */
    @JvmStatic
    fun checkIn(stampId: Int, deviceId: Int, deviceInfo: StampCheckInDeviceInfo, listener: CheckInStampResponseListener) =
        launchForListener(listener::onSuccess, listener::onApiProcessFailure, listener::onFailure) {
            // The coordinates are sent as strings; both are null when deviceInfo has no location.
            val response = apiClient.checkIn(
                CheckInRequest(
                    appVersion = appInfo.appVersion,
                    appLocale = appInfo.localeDescription,
                    osVersion = appInfo.osVersion,
                    shopAccountAppId = NautilusApp.shopAccountAppId,
                    cId = NautilusIdentify.cId,
                    pId = requirePId(),
                    stampId = stampId,
                    deviceId = deviceId,
                    extractionCode = deviceInfo.qrCode,
                    checkInDeviceType = deviceInfo.deviceType.typeValue,
                    latitude = deviceInfo.location?.latitude?.toString(),
                    longitude = deviceInfo.location?.longitude?.toString(),
                )
            )
            // One CheckInResultInfo per result entry; an entry with no prizeList gives an empty
            // prize list.
            response.resultList?.map { result -> CheckInResultInfo(result.prizeList.orEmpty().map { it.toResult() }) }
        }

    /** スタンプカードの報酬を交換する. */
    @JvmStatic
    fun exchangePrize(stampCard: StampCard, prizeList: List<ExchangePrizeRequestInfo>, listener: ExchangePrizeResponseListener) =
        exchangePrize(stampCard.stampCardId, prizeList, listener)

    /** スタンプラリーの報酬を交換する. */
    @JvmStatic
    fun exchangePrize(stampRally: StampRally, prizeList: List<ExchangePrizeRequestInfo>, listener: ExchangePrizeResponseListener) =
        exchangePrize(stampRally.stampRallyId, prizeList, listener)

    /**
     * Both public overloads end here with the card or rally id, since the API takes a single
     * stampId for either.
     */
    private fun exchangePrize(stampId: Int, prizeList: List<ExchangePrizeRequestInfo>, listener: ExchangePrizeResponseListener) =
        launchForListener(listener::onSuccess, listener::onApiProcessFailure, listener::onFailure) {
            // The prize lists of all request infos are flattened into one target list. For
            // example, two infos with 2 and 1 prizes send 3 targets.
            apiClient.exchangePrize(
                ExchangePrizeRequest(
                    appVersion = appInfo.appVersion,
                    appLocale = appInfo.localeDescription,
                    osVersion = appInfo.osVersion,
                    shopAccountAppId = NautilusApp.shopAccountAppId,
                    cId = NautilusIdentify.cId,
                    pId = requirePId(),
                    stampId = stampId,
                    prizeList = prizeList.flatMap { it.prizeList }.map { ExchangePrizeTarget(it.prizeId, it.stampPrizeType.typeValue) },
                )
            ).prizeList?.map { it.toResult() }
        }

    // region internals
    private val appInfo get() = NautilusApp.nautilusAppInfo

    /**
     * A getter, so a new StampApiClient is built on each access with the current API key and
     * environment. A null key is sent as an empty string.
     */
    private val apiClient
        get() = StampApiClient(
            apiKey = NautilusApp.getApiKey().orEmpty(),
            developmentEnvironment = NautilusApp.nautilusConfig.environment,
            appInfo = appInfo,
            okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings.default),
        )

    /**
     * Throws inside the request block, where launchForListener turns the exception into a listener
     * callback.
     */
    private fun requirePId(): String =
        NautilusIdentify.pId ?: throw NautilusIllegalStateException("NautilusStamp: pid is not available.")

    /**
     * A null ids list is passed on as is.
     */
    private fun listRequest(ids: List<Int>?) = StampListRequest(
        appVersion = appInfo.appVersion,
        appLocale = appInfo.localeDescription,
        osVersion = appInfo.osVersion,
        shopAccountAppId = NautilusApp.shopAccountAppId,
        cId = NautilusIdentify.cId,
        pId = requirePId(),
        stampIdList = ids,
    )

    /**
     * With SupervisorJob, one failing request does not cancel the others. Nothing here cancels
     * this scope, so a request keeps running after the caller's screen is gone and its callback
     * still fires.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun <T> launchForListener(
        onSuccess: (T) -> Unit,
        onApiError: (StampApiError) -> Unit,
        onError: (Exception) -> Unit,
        block: suspend () -> T,
    ) {
        // The block runs on IO. runCatching keeps its exceptions from reaching the scope, so every
        // outcome reaches a callback.
        scope.launch {
            val result = runCatching { block() }
            withContext(Dispatchers.Main) {
                // Each failure is logged first. A Throwable that is not an Exception, such as an
                // Error, is wrapped in one to fit onFailure.
                result.onSuccess(onSuccess).onFailure { t ->
                    Plank.de(t)
                    val apiError = StampApiError.parse(t)
                    if (apiError != null) onApiError(apiError) else onError(t as? Exception ?: Exception(t))
                }
            }
        }
    }

    /**
     * Null or empty paths give null; anything else is parsed without checking.
     */
    private fun String?.toUriOrNull(): Uri? = this?.takeIf { it.isNotEmpty() }?.let(Uri::parse)

    /**
     * Null flags count as false.
     */
    private fun StampPrizeData.toPrizeInfo() = StampPrizeInfo(
        prizeId = prizeId,
        prizeType = StampPrizeType.fromTypeValue(prizeType),
        prizeTitle = prizeTitle,
        prizeText = prizeText,
        prizeImageUrl = prizeImagePath.toUriOrNull(),
        requiredNumberOfStamps = stampNum,
        isAutoExchange = flagAutoExchange == true,
        isExchangeable = flagExchangeable == true,
        numberOfExchanged = exchangedNum,
    )

    private fun StampImageData.toStampImage() =
        StampImage(position, StampImageType.fromTypeValue(imageType), imagePath.toUriOrNull())

    private fun StampPrizeExchangeResultData.toResult() = StampPrizeExchangeResult(
        prizeId = prizeId,
        prizeType = StampPrizeType.fromTypeValue(prizeType),
        prizeTitle = prizeTitle,
        prizeImageUrl = prizeImagePath.toUriOrNull(),
        exchangeId = couponData?.exchangeId,
        addPoint = pointData?.addPoint,
    )

    /**
     * Coordinates arrive as strings; a missing or non-numeric value gives null.
     */
    private fun CheckPointData.toCheckPoint() = StampRallyCheckPoint(
        checkPointId = checkPointId,
        checkPointName = checkPointName,
        checkPointText = checkPointText,
        latitude = latitude?.toDoubleOrNull(),
        longitude = longitude?.toDoubleOrNull(),
        isVisited = flagVisited == true,
        imageList = imageList.orEmpty().map {
            StampRallyCheckPointImage(CheckPointImageType.fromTypeValue(it.imageType), it.imagePath.toUriOrNull())
        },
    )

    /**
     * The header path goes through Uri.parse directly, unlike the complete image, so an empty
     * header path is not turned into null.
     */
    private fun StampCardData.toStampCard() = StampCard(
        stampCardId = stampId,
        stampCardTitle = stampTitle,
        publishStartDateTime = NautilusZonedDateTime(publishStartDateTime),
        publishEndDateTime = publishEndDateTime?.let { NautilusZonedDateTime(it) },
        prizeExchangeLimitDateTime = prizeExchangeLimitDateTime?.let { NautilusZonedDateTime(it) },
        stampCardText = stampText,
        numberOfStamps = stampNum,
        headerImageUrl = Uri.parse(stampHeaderImagePath),
        headerImageAspectRatio = stampHeaderImageAspectRatio,
        alias = alias,
        hasStampAvailablePeriod = flgStampLimit,
        stampAvailableType = StampAvailableType.fromTypeValue(stampLimitType),
        stampAvailablePeriodType = StampAvailablePeriodType.fromTypeValue(stampLimitNumType),
        stampAvailablePeriod = stampLimitNum,
        showCheckinButton = showCheckinButton,
        stampCardPrizeList = stampPrizeList.orEmpty().map { it.toPrizeInfo() },
        numberOfCurrentStamps = currentStampNum,
        numberOfExpiredStamps = expiredStampNum,
        isRepeat = flagRepeat,
        numberOfRepeat = repeatLimitNum,
        isRepeatLimit = flagRepeatLimit,
        stampCardCompleteImageUrl = stampCompleteImagePath.toUriOrNull(),
        stampCardCompleteImageAspectRatio = stampCompleteImageAspectRatio,
        currentLap = currentLap,
        stampCardImageList = stampImageList.orEmpty().map { it.toStampImage() },
    )

    /**
     * Same mapping as for cards, but without the repeat and stamp availability fields and with the
     * check points.
     */
    private fun StampRallyData.toStampRally() = StampRally(
        stampRallyId = stampId,
        stampRallyTitle = stampTitle,
        publishStartDateTime = NautilusZonedDateTime(publishStartDateTime),
        publishEndDateTime = publishEndDateTime?.let { NautilusZonedDateTime(it) },
        prizeExchangeLimitDateTime = prizeExchangeLimitDateTime?.let { NautilusZonedDateTime(it) },
        stampRallyText = stampText,
        numberOfStamps = stampNum,
        headerImageUrl = Uri.parse(stampHeaderImagePath),
        headerImageAspectRatio = stampHeaderImageAspectRatio,
        alias = alias,
        showCheckinButton = showCheckinButton,
        stampRallyPrizeList = stampPrizeList.orEmpty().map { it.toPrizeInfo() },
        numberOfCurrentStamps = currentStampNum,
        numberOfExpiredStamps = expiredStampNum,
        stampRallyCompleteImageUrl = stampCompleteImagePath.toUriOrNull(),
        stampRallyCompleteImageAspectRatio = stampCompleteImageAspectRatio,
        currentLap = currentLap,
        checkPointList = checkPointList.orEmpty().map { it.toCheckPoint() },
    )
    // endregion
}
