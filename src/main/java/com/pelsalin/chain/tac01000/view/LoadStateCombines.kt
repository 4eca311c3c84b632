/*
 * Holds the load state of refresh, append and reload together, each defaulting to NotLoading.
 */
package com.pelsalin.chain.tac01000.view

data class LoadStateCombines(
    val refresh: LoadState = LoadState.NotLoading,
    val append: LoadState = LoadState.NotLoading,
    val reload: LoadState = LoadState.NotLoading
)
