/*
 * Shares the favourite add and remove requests among the content list ViewModels, while each
 * subclass supplies its own paged list. Both requests go through sendFavorite. It runs the server
 * call on the IO dispatcher and then, back on the main thread, either runs onDone and posts
 * SUCCEEDED, or logs the error and posts FAILED. Both kinds of result share one LiveData and are
 * told apart by their requestType.
 */
package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.content.view.ContentRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * コンテンツ一覧の ViewModel の共通処理: the paged list and the favourite requests, whose results
 * go out through [requestResult].
 */
internal abstract class AbstractContentListViewModel : ViewModel() {

    private val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> get() = _requestResult

    /** ページングされたコンテンツ一覧 */
    abstract val contentListFlow: Flow<PagingData<ContentForView>>

    /** Adds a favourite; [onDone] runs on the main thread after success only. */
    fun sendAddFavoriteContentRequest(contentId: Int, onDone: () -> Unit) =
        sendFavorite(contentId, true, ContentRequestType.SET_FAVORITE_CONTENT, onDone)

    /** Removes a favourite; [onDone] runs on the main thread after success only. */
    fun sendDeleteFavoriteContentRequest(contentId: Int, onDone: () -> Unit) =
        sendFavorite(contentId, false, ContentRequestType.DELETE_FAVORITE_CONTENT, onDone)

    private fun sendFavorite(contentId: Int, add: Boolean, type: ContentRequestType, onDone: () -> Unit) {
        viewModelScope.launch {
            // runCatching turns any exception from the call into a failed Result, so the coroutine
            // always reaches one of the two branches below. withContext then returns to the
            // ViewModel scope's main dispatcher, where setting value is allowed.
            val result = withContext(Dispatchers.IO) { runCatching { NautilusContent.setFavoriteContent(contentId, add) } }
            result.onSuccess {
                // onDone runs before the result is posted, so whatever it changes is already in
                // place when requestResult observers react.
                onDone()
                _requestResult.value = RequestResult(requestType = type.typeValue, resultStatus = ResultStatus.SUCCEEDED)
            }.onFailure { t ->
                Plank.de(t)
                // message is null when ContentApiError.parse finds no API error in t.
                _requestResult.value = RequestResult(
                    requestType = type.typeValue,
                    resultStatus = ResultStatus.FAILED,
                    message = ContentApiError.parse(t)?.errorMessage,
                    exception = t
                )
            }
        }
    }
}
