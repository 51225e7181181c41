// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Hands out the location clients, which work from the device's LocationManager.
 */
public class LocationServices {

    private LocationServices() {
    }

    /**
     * A client for the last known location and location updates.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /**
     * A client that checks the location settings.
     */
    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
