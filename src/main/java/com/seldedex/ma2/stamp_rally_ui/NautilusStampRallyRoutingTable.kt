/*
 * Maps screen types to the Activity classes that show them, keyed by each type's key string.
 * Construction copies the list and detail defaults in through register, and later register calls
 * replace entries. unregister either drops an entry or restores the default, depending on the
 * type.
 */
package com.seldedex.ma2.stamp_rally_ui

import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity

class NautilusStampRallyRoutingTable {
    private companion object {
        private val defaultTable: Map<NautilusStampRallyScreenType, Class<*>> = mutableMapOf(
                NautilusStampRallyScreenType.STAMP_RALLY_LIST to NautilusStampRallyListViewActivity::class.java,
                NautilusStampRallyScreenType.STAMP_RALLY_DETAIL to NautilusStampRallyDetailViewActivity::class.java
        )
    }

    private val table: MutableMap<String, Class<*>> = mutableMapOf()

    init {
        // set default routing table.
        defaultTable.forEach {
            register(it.key, it.value)
        }
    }

    internal fun getScreen(screenType: NautilusStampRallyScreenType): Class<*> {
        // Throws if nothing is registered for the key, for example QR_CODE_READER before any
        // register call or after unregister.
        return table[screenType.key]!!
    }

    internal fun register(screenType: NautilusStampRallyScreenType, screenClass: Class<*>) {
        table[screenType.key] = screenClass
    }

    internal fun unregister(screenType: NautilusStampRallyScreenType) {
        when (screenType) {
            NautilusStampRallyScreenType.QR_CODE_READER -> {
                table.remove(screenType.key)
            }
            NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST -> {
                table.remove(screenType.key)
            }
            else -> {
                // Any other type gets its default class back, so this expects a type present in
                // defaultTable.
                register(screenType, defaultTable[screenType]!!)
            }
        }
    }
}
