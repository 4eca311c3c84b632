/*
 * Wraps a plain function as a LiveData Observer of Any?, passing each change straight to it.
 */
package com.pelsalin.chain.tac01000.view.top

import androidx.lifecycle.Observer

class ObserverFunctionAdapter(
    private val function: (t: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }

    // 同じ関数を包むアダプタ同士は等しいとみなす
    override fun equals(other: Any?): Boolean =
        other is ObserverFunctionAdapter && function == other.function

    /**
     * Hash follows the wrapped function, matching equals above.
     */
    override fun hashCode(): Int = function.hashCode()
}
