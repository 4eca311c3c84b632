/*
 * Exposes the notification history to Paging 3 in pages of the configured size, keyed by item
 * offset. Each load asks NautilusNotification for one page of the given push type and turns every
 * message into a RemoteMessageForView whose send date is re-formatted with the configured pattern.
 * The visible positions passed in are used only by the first load and are then reset, so later
 * loads follow the keys that Paging hands back. getRefreshKey maps the anchored page back to its
 * own starting offset.
 */
package com.seldedex.ma2.notification_ui.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView

/**
 * 通知履歴PagingSource
 */
internal class NautilusNotificationListViewRepository(
    private var firstVisibleItemPosition: Int,
    private var lastVisibleItemPosition: Int,
    private val pushType: NautilusPushType,
) : PagingSource<Int, RemoteMessageForView>() {
    /**
     * 履歴の読み込み個数
     */
    private val loadLimit: Int = NautilusNotificationUi.config.historyListNumberOfMessagesPerLoad

    /**
     * 送信日時の表示形式
     */
    private val datetimeFormat = NautilusNotificationUi.config.historyListCellSendDatetimeFormat

    /**
     * 通知履歴のロード関数
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RemoteMessageForView> {
        return try {
            // When the visible range crosses a page boundary, loading starts at the first visible
            // item instead of the key. For example, with a limit of 20, first 15 and last 25 give
            // 16 > 6, so loading starts at 15.
            val fromPosition = if ((firstVisibleItemPosition + 1) % loadLimit > (lastVisibleItemPosition + 1) % loadLimit) {
                firstVisibleItemPosition
            } else {
                params.key ?: 0
            }
            // Both positions are reset so that only the first load can jump to the visible range.
            firstVisibleItemPosition = 0
            lastVisibleItemPosition = 0

            // A negative offset comes from a prevKey below zero. For example, a key of -5 with a
            // limit of 20 fetches from 0 with 15 as the second argument, which stops where the
            // page at 15 begins.
            val messages = if (fromPosition < 0) {
                val toPosition = fromPosition + loadLimit
                NautilusNotification.getRemoteNotifications(0, toPosition, false, pushType)
            } else {
                NautilusNotification.getRemoteNotifications(fromPosition, loadLimit, false, pushType)
            }
            val viewMessages = messages.map {
                RemoteMessageForView(
                    pushId = it.pushId,
                    message = it.message,
                    sendDate = DatetimeUtil.convertNautilusZonedDateTime(
                        DatetimeUtil.changeFormat(
                            input = it.sendDate,
                            toFormat = datetimeFormat
                        )
                    ),
                    pushIdType = it.pushIdType,
                    transitionParameter = it.transitionParameter,
                    title = it.title,
                    imageUrl = it.imageUrl,
                    imageAspectRatio = it.imageAspectRatio,
                    isExternalMessage = it.isExternalMessage,
                )
            }

            // A page at or before offset 0 has no previous page. A page shorter than the limit is
            // treated as the end of the list.
            LoadResult.Page(
                data = viewMessages,
                prevKey = if (fromPosition <= 0) null else fromPosition - loadLimit,
                nextKey = if (viewMessages.size >= loadLimit) fromPosition + loadLimit else null
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    /**
     * 通知リフレッシュ時の位置決め関数
     */
    override fun getRefreshKey(state: PagingState<Int, RemoteMessageForView>): Int? {
        // With no anchor there is nothing to restore, so Paging falls back to its initial key.
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        val prevKey = anchorPage?.prevKey
        return when {
            // prevKey + loadLimit gives back this page's own key, for example -5 + 20 = 15.
            anchorPage != null && prevKey != null -> {
                prevKey + loadLimit
            }

            anchorPage == null -> {
                null
            }

            else -> {
                // For the first page, which has no prevKey, its key is recovered from nextKey.
                // When nextKey is also null, the result is null.
                anchorPage.nextKey?.minus(loadLimit)
            }
        }
    }
}
