/*
 * Maps each request kind to an integer code from 1 to 4. fromTypeValue scans them in order and
 * returns null for any unknown code.
 */
package com.seldedex.ma2.stamp_ui.view

enum class NautilusStampCardRequestType(val typeValue: Int) {
	GET_STAMP_CARD_LIST(typeValue = 1),
	CHECK_IN(typeValue = 2),
	EXCHANGE_PRIZE(typeValue = 3),
	CHECK_STAMP_CARD_COUNT(typeValue = 4);

	companion object {
		fun fromTypeValue(value: Int): NautilusStampCardRequestType? {
			values().forEach {
				if (it.typeValue == value) return it
			}
			return null
		}
	}
}
