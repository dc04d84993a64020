/*
 * Robolectric tests of the home screen and tab navigation. They cover the next prayer's name, time
 * and countdown, the Gregorian and Hijri dates, the stored place, location updates with geocoding,
 * the help menu and exit dialog, tab switching, and the "ffd" screen counter. Most tests first set
 * the device clock to a chosen hour with Host.clockAt and store a place at the matching longitude,
 * so prayers fall at their usual hours whatever the real time is. Geocoding goes through
 * HostGeocoder, whose address list setUp empties before each test. Expected times come from
 * Host.times, the same calculation the app uses.
 */
package com.veldania.niskaaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class HomeTest {

    /**
     * Month names in Islamic calendar order, indexed by Joda's month number minus one.
     */
    private static final String[] HIJRI_MONTHS = {"Muharram", "Safar", "Rabi-Al-Awwal", "Rabi-Al-Thani",
            "Jumada-Al-Awwal", "Jumada-Al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal", "Zul-Qa'dah", "Zul-Hijjah"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with no addresses, so geocoding finds nothing unless the test adds
        // some.
        HostGeocoder.addresses = new ArrayList<>();
    }

    @Test
    public void homeShowsNextPrayerTodayHijriDateAndPlace() throws Exception {
        // At 13:00 Dhuhr has passed, so the next prayer is Asr, at index 3 of the times.
        HomeActivity home = home(15.0, 13, 0);
        List<String> times = times();
        assertEquals("Asr", text(home, R.id.prayerName));
        assertEquals(times.get(3), text(home, R.id.prayerTime));
        // left() works from the current minute, which home() ensures has not changed since the
        // screen was built.
        assertEquals(left(times.get(3)), text(home, R.id.rTime));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date()), text(home, R.id.date));
        DateTime hijri = new DateTime().withChronology(IslamicChronology.getInstance());
        assertEquals(hijri.getDayOfMonth() + " " + HIJRI_MONTHS[hijri.getMonthOfYear() - 1] + " " + hijri.getYear(),
                text(home, R.id.hijari_date));
        // trim lets the shown place text carry surrounding spaces.
        assertEquals("Malappuram, Kerala, India", text(home, R.id.location).trim());
    }

    @Test
    public void locationFixIsStoredWithItsPlaceAndTheTimesFollowIt() throws Exception {
        Host.clockAt(13, 0);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10.0, 20.0));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        Host.settle();
        Address address = new Address(Locale.US);
        address.setLocality("Tirur");
        address.setAdminArea("Kerala");
        address.setCountryName("India");
        // The place stored after the grant must come from this address, so "Tirur" ends up in
        // featureName.
        HostGeocoder.addresses = Collections.singletonList(address);

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Calling the result handler directly plays the part of the user granting the requested
        // permission.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.settle();
        SharedPreferences prefs = app.getSharedPreferences("kloffers", Context.MODE_PRIVATE);
        assertEquals("10.0", prefs.getString("lat", null));
        assertEquals("20.0", prefs.getString("lon", null));
        assertEquals("Tirur", prefs.getString("featureName", null));
        assertEquals("India", prefs.getString("countryName", null));

        // A second fix, at a longitude matched to 13:00, must replace the stored coordinates and
        // refresh the shown Asr time.
        double lon = Host.clockAt(13, 0);
        shadowOf(locationManager).simulateLocation(fix(24.0, lon));
        Host.settle();
        assertEquals("24.0", prefs.getString("lat", null));
        assertEquals(String.valueOf(lon), prefs.getString("lon", null));
        assertEquals(times().get(3), text(home, R.id.prayerTime));
        assertEquals("Tirur, Kerala, India", text(home, R.id.location).trim());

        // Leaving the home screen stops its location updates.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void menuHelpOpensHelpAndBackExitsOnYes() throws Exception {
        HomeActivity home = home(15.0, 13, 0);
        home.findViewById(R.id.moreButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the Help entry as a tap would.
        menu.getMenu().performIdentifierAction(R.id.action_help, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back is sent as a key down and key up pair, the way a device delivers it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Showing the dialog alone must not finish the screen; only its positive button does.
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabOpensItsScreenAndClosesTheOneItLeft() {
        int[] tabs = {R.id.action_home, R.id.prayer_time, R.id.niskaram, R.id.ic_compass};
        Class<?>[] screens = {HomeActivity.class, PrayerTimeActivity.class, MainActivity.class, QiblaActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh screen for each tab, because each tap finishes the screen it started from.
            PrayerTimeActivity from = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
            from.navigationView.findViewById(tabs[i]).performClick();
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(from.isFinishing());
        }
    }

    @Test
    public void countdownCountsToTheNextPrayerInEachWindow() throws Exception {
        // Before Fajr: to Fajr.
        HomeActivity home = home(15.0, 2, 0);
        // At 02:00 Fajr is still ahead today.
        assertShows(home, "Fajr", times().get(0));
        // Between Sunrise and Dhuhr: to Dhuhr.
        home = home(15.0, 9, 0);
        assertShows(home, "Dhuhr", times().get(2));
        // After Isha: across midnight to Fajr.
        home = home(15.0, 22, 0);
        // At 22:00 Isha has passed, and the countdown must wrap past midnight to Fajr.
        assertShows(home, "Fajr", times().get(0));
    }

    @Test
    public void atAPrayersMinuteHomeNotifiesThatPrayer() throws Exception {
        int[] prayers = {2, 0};
        String[] names = {"Dhuhr", "Fajr"};
        for (int i = 0; i < prayers.length; i++) {
            String time = "";
            double lon = Host.clockAt(12, 0);
            // Seeks a fixed point: set the clock to the prayer's time, recompute, and repeat until
            // the time stops moving, because moving the clock also moves the longitude and with it
            // the prayer. Starting from "" makes the first pass always run.
            while (!time.equals(time = Host.times(Host.storePlace(15.0, lon, "Malappuram", "Kerala", "India")).prayerTimes.get(prayers[i]))) {
                lon = Host.clockAt(minuteOfDay(time) / 60, minuteOfDay(time) % 60);
            }
            // With the clock at the prayer's exact minute, home must name that prayer and show the
            // notice instead of a countdown.
            HomeActivity home = home(15.0, minuteOfDay(time) / 60, minuteOfDay(time) % 60);
            assertEquals(names[i], text(home, R.id.prayerName));
            assertEquals(time, text(home, R.id.prayerTime));
            assertEquals("Notification for " + names[i], text(home, R.id.rTime));
        }
    }

    @Test
    public void everyFourthScreenIsCountedAndATabThereResetsTheCount() {
        SharedPreferences prefs = app.getSharedPreferences("kloffers", Context.MODE_PRIVATE);
        // Counter after each new screen: it steps 1, 2, 3, then goes back to 0 on the fourth
        // start.
        int[] counts = {1, 2, 3, 0, 1, 2, 3};
        PrayerTimeActivity screen = null;
        for (int i = 0; i < counts.length; i++) {
            screen = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();
            // A default of -1 makes a missing counter fail here rather than read as 0.
            assertEquals(counts[i], prefs.getInt("ffd", -1));
            if (i == 4) {
                // A tab tap while the count is 1 leaves it at 1.
                screen.navigationView.findViewById(R.id.action_home).performClick();
                assertEquals(1, prefs.getInt("ffd", -1));
            }
        }
        // A tab tap while the count is 3 sets it to 0, and the next screen counts from 1 again.
        screen.navigationView.findViewById(R.id.ic_compass).performClick();
        assertEquals(QiblaActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getInt("ffd", -1));
        Robolectric.buildActivity(PrayerTimeActivity.class).setup();
        assertEquals(1, prefs.getInt("ffd", -1));
    }

    /** Stores the place at a longitude whose clock reads hour:minute and starts the home screen there. */
    private HomeActivity home(double lat, int hour, int minute) throws Exception {
        while (true) {
            // The place is stored again on each retry, because the longitude from clockAt depends
            // on the current minute.
            Host.storePlace(lat, Host.clockAt(hour, minute), "Malappuram", "Kerala", "India");
            long started = System.currentTimeMillis() / 60000;
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Host.settle();
            // The clock must not have turned a minute while the screen was computing.
            if (System.currentTimeMillis() / 60000 == started) {
                return home;
            }
        }
    }

    private void assertShows(HomeActivity home, String name, String time) {
        assertEquals(name, text(home, R.id.prayerName));
        assertEquals(time, text(home, R.id.prayerTime));
        assertEquals(left(time), text(home, R.id.rTime));
    }

    /** Today's times for the stored place, as the app computes them for its list and alarms. */
    private List<String> times() {
        return Host.times(app.getSharedPreferences("kloffers", Context.MODE_PRIVATE)).prayerTimes;
    }

    /** The time left from this minute to the next time the clock reads time. */
    private static String left(String time) {
        Calendar now = Calendar.getInstance();
        // Minutes from now until the time today. For example, 05:07 am at 22:00 gives 307 - 1320 =
        // -1013; the wrap below turns that into 427, shown as "7 Hour and 7 Min Remaining".
        int minutes = minuteOfDay(time) - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        minutes = (minutes + 24 * 60) % (24 * 60);
        // Under an hour only minutes are shown; for example, 45 gives "45 Min Remaining".
        return minutes < 60 ? minutes + " Min Remaining" : minutes / 60 + " Hour and " + minutes % 60 + " Min Remaining";
    }

    private static int minuteOfDay(String time) {
        // Expects the "hh:mm am" layout; % 12 maps 12 am to hour 0 and 12 pm to 12, so "12:30 pm"
        // gives 750 and "12:10 am" gives 10.
        int hour = Integer.parseInt(time.substring(0, 2)) % 12 + (time.endsWith("pm") ? 12 : 0);
        return hour * 60 + Integer.parseInt(time.substring(3, 5));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static Location fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }
}
