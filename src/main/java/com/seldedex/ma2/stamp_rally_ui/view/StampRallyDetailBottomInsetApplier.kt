/*
 * Sets a view's minimum height to the bottom inset, or to zero when the edge-to-edge scope reports
 * bottom-tab content.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.view.View
import androidx.core.graphics.Insets
import com.seldedex.ma2.view.ktx.NautilusFragmentEdgeToEdgeScope

/** 底部 inset。 */
internal class StampRallyDetailBottomInsetApplier(
    private val scope: NautilusFragmentEdgeToEdgeScope,
) : (View, Insets) -> Unit {
    override fun invoke(view: View, insets: Insets) {
        view.minimumHeight = if (scope.isBottomTabContent()) {
            0
        } else {
            insets.bottom
        }
    }
}
