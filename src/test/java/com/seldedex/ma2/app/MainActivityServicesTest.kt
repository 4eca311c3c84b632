/*
 * Checks the services the main screen starts as it opens. Each test reaches the main screen
 * through AppDriver.launchToMain and then checks one service. The push test reads the server's
 * record for this installation through standIn("device"). The location test calls the main
 * screen's location request directly. The beacon test grants its permissions and stores the
 * already-asked flag before the launch, because the main screen reads them as it opens.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.identify.NautilusIdentify
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the main screen sets up as it opens: push registration (M5), reference number (M7), location (M8), beacons (M9). */
@RunWith(RobolectricTestRunner::class)
class MainActivityServicesTest {

    /**
     * A getter, so the application is looked up at each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun notificationPermissionGrantedRegistersTheDevice() {
        val main = AppDriver.launchToMain()
        // The request the main screen made as it opened. Its requestCode is passed back below so
        // that the result matches it.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))

        // Granted before the result is delivered, so permission checks made while handling the
        // result see the grant.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppDriver.settle()
        // Asks the server what it stored for this installation's pid. A push token starting with
        // "fcm-" shows that registration reached the server.
        val device = AppDriver.standIn("device", JSONObject().put("pid", NautilusIdentify.pId))
        assertTrue(device.optString("push_token").startsWith("fcm-"))
    }

    @Test
    fun referenceNumberIsFetchedAndStored() {
        AppDriver.launchToMain()
        // The stored value must be exactly sixteen digits. A missing value becomes "" through
        // orEmpty and fails the match.
        assertTrue(CreateSdSharedInfoManager(app).getString("key_reference_number").orEmpty().matches(Regex("\\d{16}")))
    }

    @Test
    fun sdkScreensGetTheDeviceLocation() {
        val main = AppDriver.launchToMain()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6812; longitude = 139.7671; time = System.currentTimeMillis() }
        // The shadow location manager hands this location to whoever asks for one.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)

        // Set by the callbacks. The settle call below runs the looper so that the callback has
        // arrived before the assertions.
        var result: Location? = null
        var failed = false
        main.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) { result = location }
            override fun onFailureUpdateLocation() { failed = true }
        })
        AppDriver.settle()
        assertEquals(false, failed)
        assertEquals(35.6812, result!!.latitude, 1e-6)
    }

    @Test
    fun beaconMonitoringStartsOnceLocationWasAsked() {
        // Set before the launch, because the main screen decides on beacon monitoring while it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        CreateSdSharedInfoManager(app).alreadyRequestLocationPermission()
        AppDriver.launchToMain()
        assertTrue(AIBeaconManager.sharedInstance().isMonitoring())
    }
}
