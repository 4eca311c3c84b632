/*
 * Resumes the continuation with data only while it is still active; otherwise the value is
 * dropped.
 */
package com.pelsalin.chain.tac01000.utils.extensions

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

fun <T> CancellableContinuation<in T>.resumeIfActive(data: T) {
    if (isActive) resume(data)
}
