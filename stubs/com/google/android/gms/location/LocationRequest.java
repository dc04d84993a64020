// Stand-in for Google Play services' LocationRequest: only the interval is used (as LocationManager's minTime).
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    int priority;

    public LocationRequest() {
    }

    public LocationRequest d(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest c(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest b(int priority) {
        this.priority = priority;
        return this;
    }
}
