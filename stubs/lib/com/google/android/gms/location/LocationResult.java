// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

import android.location.Location;

/**
 * One location update.
 */
public class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
