/*
 * Timber tree that prints each message through Android's Log with a source location appended, and
 * tags it with the file name of a stack frame at a fixed depth.
 */
package com.seldedex.ma2.tools.logging

import android.util.Log
import timber.log.Timber

class NautilusDebugTree : Timber.DebugTree() {

    /**
     * Ignores element and reads the frame at CALLER_INFO_STACK_INDEX of a fresh stack, so "Foo.kt"
     * gives the tag "Foo"; a shallower stack gives an empty tag.
     */
    override fun createStackElementTag(element: StackTraceElement): String? {
        val stackTrace = Throwable().stackTrace
        return if (stackTrace.size <= CALLER_INFO_STACK_INDEX) {
            EMPTY
        } else stackTrace[CALLER_INFO_STACK_INDEX].fileName.substringBeforeLast(DOT)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag, message + getCallerInfo())
    }

    private fun getCallerInfo(): String {
        var callerInfo = EMPTY
        val stackTrace = Throwable().stackTrace
        if (stackTrace.size <= CALLER_INFO_STACK_INDEX) {
            return callerInfo
        }
        val element = stackTrace[CALLER_INFO_STACK_INDEX]
        callerInfo =
            String.format(
                CALLER_INFO_FORMAT,
                element.className.substringBeforeLast(DOT),
                element.fileName,
                element.lineNumber
            )
        return callerInfo
    }

    companion object {
        private const val CALLER_INFO_STACK_INDEX = 6
        private const val CALLER_INFO_FORMAT = " at %s(%s:%s)"
        private const val EMPTY = ""
        private const val DOT = "."
    }
}
