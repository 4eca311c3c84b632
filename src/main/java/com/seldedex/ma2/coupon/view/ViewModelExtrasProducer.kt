package com.seldedex.ma2.coupon.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Implementation of a function returning the creation extras of a view model that falls back to
 * the view model store owner's default creation extras if the view model's creation extras is not
 * provided, and finally back to an empty creation extras value if either the owner is not an
 * [HasDefaultViewModelProviderFactory] or its creation extras is not provided.
 */
class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is resolved only when no producer is given; an owner without default
        // extras yields CreationExtras.Empty.
        return extrasProducer?.invoke() ?: ownerDelegate.value
            .let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
                else null
            }
            ?: CreationExtras.Empty
    }
}
