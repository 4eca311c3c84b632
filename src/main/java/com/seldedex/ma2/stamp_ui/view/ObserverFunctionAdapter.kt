package com.seldedex.ma2.stamp_ui.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate get() = function
    override fun onChanged(value: Any?) = function.invoke(value)
    /**
     * Equality and hash follow the wrapped function, so two adapters around one lambda count as
     * the same observer.
     */
    override fun equals(other: Any?) = (other is Observer<*> && other is FunctionAdapter)
        && functionDelegate == (other as FunctionAdapter).functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
