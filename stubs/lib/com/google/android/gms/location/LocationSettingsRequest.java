// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

/**
 * The location requests whose settings are to be checked. The stand-in's check only asks whether
 * GPS is on, so the requests are not kept.
 */
public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
