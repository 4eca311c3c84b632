package com.seldedex.ma2.stamp_ui

import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity

/**
 * スタンプカードUIの画面クラス表. The list and detail screens default to the SDK activities; the
 * QR reader must be registered by the app.
 */
class NautilusStampCardRouter internal constructor() {
    private val defaultTable: Map<NautilusStampCardScreenType, Class<*>> = mapOf(
        NautilusStampCardScreenType.STAMP_CARD_LIST to NautilusStampCardListViewActivity::class.java,
        NautilusStampCardScreenType.STAMP_CARD_DETAIL to NautilusStampCardDetailViewActivity::class.java,
    )

    private val table: MutableMap<String, Class<*>> =
        defaultTable.mapKeys { it.key.key }.toMutableMap()

    fun register(screenType: NautilusStampCardScreenType, screenClass: Class<*>) {
        table[screenType.key] = screenClass
    }

    /** Restores the default class, or removes the entry when there is none. */
    fun unregister(screenType: NautilusStampCardScreenType) {
        val default = defaultTable[screenType]
        if (default != null) table[screenType.key] = default else table.remove(screenType.key)
    }

    /** The registered class; null for a screen with no entry (the QR reader before registration). */
    internal fun getScreen(screenType: NautilusStampCardScreenType): Class<*>? = table[screenType.key]
}
