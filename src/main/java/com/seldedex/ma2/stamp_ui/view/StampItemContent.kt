/*
 * Renders one stamp from the adapter's stamp card at the stored position.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.compose.runtime.Composable

internal class StampItemContent(private val adapter: StampAdapter, private val stampPosition: Int) {

	@Composable
	fun Content() {
		Stamp(stampCard = adapter.stampCard, stampPosition = stampPosition)
	}

}
