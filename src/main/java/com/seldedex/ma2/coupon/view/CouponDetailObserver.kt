package com.seldedex.ma2.coupon.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Implementation of [Observer] for loose function as parameter.
 */
class CouponDetailObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function(value)

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        // Matches any observer that is also a FunctionAdapter, not only this class, by comparing
        // the wrapped functions.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the same delegate that equals compares, so equal adapters share a hash.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
