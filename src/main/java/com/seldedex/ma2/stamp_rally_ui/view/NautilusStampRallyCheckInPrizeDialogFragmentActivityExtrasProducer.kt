/*
 * Chooses the CreationExtras for an activity-scoped ViewModel, using the given producer or else
 * the host activity's defaults.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class NautilusStampRallyCheckInPrizeDialogFragmentActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activityViewModelsFragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is unattached.
        return extrasProducer?.invoke() ?: return activityViewModelsFragment.requireActivity()
            .defaultViewModelCreationExtras
    }
}
