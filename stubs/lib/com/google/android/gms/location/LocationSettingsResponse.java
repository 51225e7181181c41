// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

/**
 * The answer of a location settings check that succeeded.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
