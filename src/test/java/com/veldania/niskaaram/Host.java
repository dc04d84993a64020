package com.veldania.niskaaram;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The host's part in tests: the device's clock and zone, the stored place, and time for the
 * app's background threads to hand their work to the main thread.
 */
final class Host {

    private Host() {
    }

    /**
     * Sets the device's zone so that its clock now reads about hour:minute, and returns the
     * longitude whose solar time matches that zone, so the day's prayers fall at their usual hours.
     */
    static double clockAt(int hour, int minute) {
        long now = System.currentTimeMillis();
        long dayMinutes = 24 * 60;
        long utcMinute = (now / 60000) % dayMinutes;
        long offset = ((hour * 60 + minute - utcMinute) % dayMinutes + dayMinutes) % dayMinutes;
        if (offset > dayMinutes / 2) {
            offset -= dayMinutes;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "device"));
        return offset / 4.0;
    }

    /** Stores a place as HomeActivity does once located and geocoded. */
    static SharedPreferences storePlace(double lat, double lon, String town, String region, String country) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kloffers", Context.MODE_PRIVATE);
        prefs.edit().putString("lat", String.valueOf(lat)).putString("lon", String.valueOf(lon))
                .putString("featureName", town).putString("adminArea", region).putString("countryName", country)
                .commit();
        return prefs;
    }

    /** Today's times for the stored place, as the app computes them for its list and alarms. */
    static MyServiece times(SharedPreferences prefs) {
        MyServiece times = new MyServiece();
        times.preferences = prefs;
        times.computePrayerTimes();
        return times;
    }

    /** Lets the app's background threads finish and runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
