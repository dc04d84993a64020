// Stand-in for Google Play services' FusedLocationProviderClient: passes on to the platform's
// LocationManager, using its GPS and network providers.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        List<LocationListener> registered = new ArrayList<>();
        // Unlike Play services' fused provider, which blends sources itself, this stub registers
        // one platform listener for each enabled provider among GPS and network. If both are
        // disabled, no update ever arrives.
        for (String provider : PROVIDERS) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            };
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
            registered.add(listener);
        }
        listeners.put(callback, registered);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered == null) {
            return;
        }
        for (LocationListener listener : registered) {
            locationManager.removeUpdates(listener);
        }
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location newer = gps;
        // This stub returns the newer of the platform's last GPS and network fixes by time, or
        // null when neither exists.
        if (newer == null || (network != null && network.getTime() > newer.getTime())) {
            newer = network;
        }
        return new Task<>(newer);
    }
}
