// Stand-in for Google Play services' location API (play-services-location): only a device has it.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The device's location, read from LocationManager: the GPS provider first, then the network's.
 * The caller holds the location permission.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {

    private final LocationManager location_manager;

    FusedLocationProviderClient(Context context) {
        location_manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last known location, or null when no provider has one.
     */
    public Task<Location> getLastLocation() {
        Location location = location_manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = location_manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return Tasks.forResult(location);
    }

    /**
     * Hands each new GPS location to the callback on the looper's thread, at the request's interval.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationResult(new LocationResult(location));
                    }
                }, looper);
        return Tasks.forResult(null);
    }
}
