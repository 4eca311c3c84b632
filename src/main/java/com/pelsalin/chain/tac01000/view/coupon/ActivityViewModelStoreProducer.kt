/*
 * Returns the host activity's ViewModelStore, so ViewModels held in it are shared at activity
 * scope.
 */
package com.pelsalin.chain.tac01000.view.coupon

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
