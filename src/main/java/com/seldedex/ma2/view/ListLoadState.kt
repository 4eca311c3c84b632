package com.seldedex.ma2.view

/**
 * State shown by [NautilusListStateView].
 */
enum class ListLoadState {
    UNINITIALIZED,
    LOADING,
    LOADED,
    EMPTY,
    ERROR,
    RESTRICTED,
}
