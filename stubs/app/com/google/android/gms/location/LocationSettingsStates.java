// Stand-in for Google Play services Location: the location settings a settings resolution returns
// (in the intent's extra, as the real system dialog does).
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {

    private static final String EXTRA = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private final boolean gpsUsable, networkLocationUsable, bleUsable, gpsPresent, networkLocationPresent, blePresent;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable,
                                  boolean gpsPresent, boolean networkLocationPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
        this.blePresent = blePresent;
    }

    /** The states an intent carries ([gps usable, network usable, ble usable, gps present, network present, ble present]), or null. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        boolean[] s = intent.getBooleanArrayExtra(EXTRA);
        return s == null || s.length < 6 ? null : new LocationSettingsStates(s[0], s[1], s[2], s[3], s[4], s[5]);
    }

    public boolean isGpsUsable() { return gpsUsable; }
    public boolean isNetworkLocationUsable() { return networkLocationUsable; }
    public boolean isLocationUsable() { return gpsUsable || networkLocationUsable; }
    public boolean isBleUsable() { return bleUsable; }
    public boolean isGpsPresent() { return gpsPresent; }
    public boolean isNetworkLocationPresent() { return networkLocationPresent; }
    public boolean isLocationPresent() { return gpsPresent || networkLocationPresent; }
    public boolean isBlePresent() { return blePresent; }
}
