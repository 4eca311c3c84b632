/*
 * Robolectric test of the beacon SDK's contact upload. It grants the location and Bluetooth
 * permissions and marks location permission as already requested, so the main screen starts beacon
 * monitoring. It then sets the shortest transmission cycle and collects two contacts, which must
 * be stored. Finally it polls the database once a second until the contacts are sent and removed,
 * failing if they remain.
 */
package jp.co.bradavio.AIBeaconSDK

import android.Manifest
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.seldedex.ma2.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** M9: while the main screen monitors beacons, the contacts the scanner collects are sent on the manager's cycle. */
@RunWith(RobolectricTestRunner::class)
class ContactInfoUploadTest {

    @Test
    fun collectedContactsAreSentOnTheCycleAndThenDropped() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        CreateSdSharedInfoManager(app).alreadyRequestLocationPermission()
        AppDriver.launchToMain()
        assertTrue(AIBeaconManager.sharedInstance().isMonitoring())

        // The shortest cycle; the scanner (a device) meets two units.
        AIContactInfoManager.sharedInstance().setServerTransmissionCycle(5)
        AIContactInfoManager.collectContactInfo(AIContactInfo("unit-a", 1, -61, System.currentTimeMillis()))
        AIContactInfoManager.collectContactInfo(AIContactInfo("unit-b", 2, -75, System.currentTimeMillis()))
        // The pause lets the collected contacts be written before the count of 2 is checked.
        Thread.sleep(1000)
        assertEquals(2, AIDatabaseManager.getContactInfo(0, 10).size)

        var waited = 0
        // waited++ < 25 caps the poll at 25 one-second sleeps; the loop ends early as soon as the
        // stored contacts are gone.
        while (AIDatabaseManager.getContactInfo(0, 10).isNotEmpty() && waited++ < 25) Thread.sleep(1000)
        assertEquals(0, AIDatabaseManager.getContactInfo(0, 10).size)
    }
}
