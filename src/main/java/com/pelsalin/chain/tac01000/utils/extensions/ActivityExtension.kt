/*
 * Builds an EdgeToEdgeScope for the activity's window, runs the caller's configuration block on
 * it, then calls its apply().
 */
package com.pelsalin.chain.tac01000.utils.extensions

import android.app.Activity
import android.content.Context
import com.pelsalin.chain.tac01000.utils.EdgeToEdgeScope

fun Activity.enableEdgeToEdge(
    context: Context = this,
    block: EdgeToEdgeScope.() -> Unit,
) = EdgeToEdgeScope(context, window).let {
    block(it)
    it.apply()
}
