/*
 * Tells which of three kinds of load is meant: refresh, append or reload.
 */
package com.pelsalin.chain.tac01000.view

enum class LoadType {
    REFRESH,
    APPEND,
    RELOAD
}
