package com.seldedex.ma2.tools.livedata

/**
 * One finished request, posted through LiveData to the screen that started it.
 *
 * @param requestType The caller's code for the kind of request.
 * @param resultStatus How it ended, read as [status].
 * @param exception The failure, if any, read as [throwable].
 */
class RequestResult(
    val requestType: Int,
    resultStatus: ResultStatus,
    val message: String? = null,
    exception: Throwable? = null
) {
    val status: ResultStatus = resultStatus
    val throwable: Throwable? = exception
}
