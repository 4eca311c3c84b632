/*
 * Resolves path strings from the main screen. A tab path selects a bottom-navigation item, route
 * paths start their activities, an MA1 name maps onto the matching MA2 screen, and an unknown path
 * makes navigate return false.
 */
package com.seldedex.ma2.appnavigation

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Route navigation by path from the main screen (M2): tabs, app routes, MA1 paths. */
@RunWith(RobolectricTestRunner::class)
class NautilusNavigationTest {

    @Test
    fun pathsOpenTabsAndRoutes() {
        val main = AppDriver.launchToMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.home_navigation)

        assertTrue(NautilusNavigation.navigate("create_campaign"))
        // create_campaign selects the fourth item, index 3, of the bottom navigation.
        assertEquals(nav.menu.getItem(3).itemId, nav.selectedItemId)

        assertTrue(NautilusNavigation.navigate("shop_prescription"))
        // nextStartedActivity takes the oldest started intent off the queue, so each route is
        // checked right after its own navigate call.
        assertEquals(CreateSDPrescriptionShopActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // MA1's "shop" is MA2's shop_search.
        assertTrue(NautilusNavigation.navigate("shop"))
        assertEquals(BasicShopSearchViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        assertFalse(NautilusNavigation.navigate("no_such_screen"))
    }
}
