// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

/**
 * Receives location updates; callers override what they need.
 */
public abstract class LocationCallback {

    /**
     * Called with each new location.
     */
    public void onLocationResult(LocationResult result) {
    }
}
