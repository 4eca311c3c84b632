package com.seldedex.ma2.appnavigation

/**
 * Outcome of the version check that needs the user's attention.
 */
enum class NautilusAppUpdateType {
    /** The installed version may no longer be used: only the store is offered. */
    REQUIRED,

    /** A newer version exists: the user may update or go on. */
    AVAILABLE,
}
