package com.seldedex.ma2.tools.livedata

/** Outcome of a request a screen observes. */
enum class ResultStatus {
    SUCCEEDED,
    WARN,
    FAILED,
}
