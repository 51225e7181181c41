// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

/**
 * How often location updates are wanted. The stand-in's updates come from the GPS provider at the
 * interval, so the fastest interval and the priority change nothing.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * @param interval wanted time between updates, in milliseconds
     */
    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastest_interval) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
