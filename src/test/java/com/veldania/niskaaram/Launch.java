/*
 * Runs the app's home screen in a Robolectric sandbox using values passed as system properties,
 * then reports what it shows. It sets the default time zone, enables GPS and stores the fix in the
 * shadow LocationManager, and puts the address into HostGeocoder's static list. Only then does it
 * build HomeActivity, grant the permission it last asked for and pump the main looper. Last, it
 * reads six text views and draws the decor view into a PNG. All seeding comes first so that
 * anything HomeActivity reads while it starts already sees the fix and the address.
 */
package com.veldania.niskaaram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The start command, not a test: it does the host's part as Android's launcher and a user would.
 * It launches HomeActivity, answers the location permission request as a tap on Allow, hands the
 * device's fix (-Dlat, -Dlon) and the geocoder's address (-Dplace="Town,Region,Country") to the
 * platform with the device's time zone (-Dtz), then prints what the home screen shows and saves a
 * picture of it to target/home.png.
 *
 *   mvn -q test -Dtest=Launch -Dlat=11.05 -Dlon=76.07 -Dplace="Malappuram,Kerala,India" -Dtz=Asia/Kolkata
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Without -Dtz the JVM keeps its own default zone, and the shown times follow that zone
        // instead.
        if (System.getProperty("tz") != null) {
            TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("tz")));
        }
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on so that a provider check on GPS passes; the fix below is stored and
        // delivered under that same provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = null;
        if (System.getProperty("lat") != null && System.getProperty("lon") != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
            fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
            // The current time makes the fix's age zero when it is compared with the clock.
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        if (System.getProperty("place") != null) {
            // Only the first three comma-separated parts are used, each trimmed, so "Malappuram,
            // Kerala ,India" gives Malappuram, Kerala and India. With fewer than three parts this
            // throws ArrayIndexOutOfBoundsException.
            String[] place = System.getProperty("place").split(",");
            Address address = new Address(Locale.getDefault());
            address.setLocality(place[0].trim());
            address.setAdminArea(place[1].trim());
            address.setCountryName(place[2].trim());
            HostGeocoder.addresses = Collections.singletonList(address);
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // If HomeActivity asked for no permission, this is null and the next line throws
        // NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        if (fix != null) {
            // The fix is delivered after the grant, so listeners registered in answer to the grant
            // receive it.
            shadowOf(locationManager).simulateLocation(fix);
        }
        // Forty rounds of 25 ms give work posted from other threads about one second to reach the
        // main looper, and each idle runs whatever is due.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int[] ids = {R.id.location, R.id.date, R.id.hijari_date, R.id.prayerName, R.id.prayerTime, R.id.rTime};
        for (int id : ids) {
            TextView view = home.findViewById(id);
            // Each line reads like "location: <text>", using the id's resource entry name.
            System.out.println(home.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
        View root = home.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }
}
