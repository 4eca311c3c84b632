/*
 * Models a load as in progress, finished, or failed with the exception that caused it.
 */
package com.pelsalin.chain.tac01000.view

sealed class LoadState {
    object Loading : LoadState()
    object NotLoading : LoadState()
    data class Error(val exception: Throwable) : LoadState()
}
