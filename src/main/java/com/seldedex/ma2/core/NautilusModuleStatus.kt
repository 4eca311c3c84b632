package com.seldedex.ma2.core

/**
 * State of an SDK module: not started, usable, usable with limits (e.g. before config activation
 * or without a member id), or not usable at all.
 */
enum class NautilusModuleStatus {
    UNINITIALIZED,
    SUCCESS,
    UNAVAILABLE,
    RESTRICTED,
}
