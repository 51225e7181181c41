// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Status codes of a failed location settings check, beside the common ones (RESOLUTION_REQUIRED:
 * the user can turn location on).
 */
public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    /**
     * The settings can't be fixed from the app.
     */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
