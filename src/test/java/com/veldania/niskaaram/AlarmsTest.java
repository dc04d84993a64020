/*
 * Robolectric tests of the alarm chain. Switch flags written to the "kloffers" preferences,
 * followed by a broadcast to MyServiece, must leave exactly the alarms for the chosen prayers
 * still to come. A fired alarm must start AlarmPlayServiece playing the chosen tune under a
 * notification until dismissing it stops both. Alarms are compared as sorted text lines, one per
 * alarm, so a failed assertion shows a readable diff. Expected lines come from the same MyServiece
 * calculation the app uses, reached through Host, with the clock and zone set by Host.clockAt.
 */
package com.veldania.niskaaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm the app sets; scheduled() reads them back.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private final SharedPreferences prefs = app.getSharedPreferences("kloffers", Context.MODE_PRIVATE);

    /** Stores the switches given as key, value pairs and delivers the broadcast to MyServiece. */
    private void deliver(String... keyValues) {
        SharedPreferences.Editor edit = prefs.edit();
        // Arguments alternate key and value, so they must come in pairs.
        for (int i = 0; i < keyValues.length; i += 2) {
            edit.putBoolean(keyValues[i], Boolean.parseBoolean(keyValues[i + 1]));
        }
        // commit, not apply, so the flags are written before MyServiece reads them.
        edit.commit();
        app.sendBroadcast(new Intent(app, MyServiece.class));
        // The broadcast is queued, not run inside sendBroadcast; idling the main looper delivers
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alarm(String target, String name, String time, long at, boolean exact) {
        // Date.toString prints to the second in the default zone, so lines differ whenever two
        // trigger times differ by a second or more.
        return target + " " + name + " " + time + " " + new Date(at) + (exact ? " exact" : "") + "\n";
    }

    /** The alarms set: target, prayer name and time carried (if asked), trigger time, exactness. */
    private String scheduled(boolean extras) {
        List<String> lines = new ArrayList<>();
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // getSavedIntent recovers the Intent wrapped by the PendingIntent, giving its target
            // class and extras.
            Intent intent = shadowOf(a.operation).getSavedIntent();
            lines.add(alarm(intent.getComponent().getShortClassName(), extras ? intent.getStringExtra("namer") : null,
                    extras ? intent.getStringExtra("timer") : null, a.triggerAtTime,
                    a.allowWhileIdle && a.getWindowLengthMs() == 0 && shadowOf(a.operation).isBroadcast()));
        }
        // Sorting makes the comparison independent of the order in which alarms were set.
        Collections.sort(lines);
        return String.join("", lines);
    }

    /** The alarms due: one for each given prayer whose time today ("05:07 am") is still to come. */
    private static String expected(MyServiece times, String target, boolean exact, boolean extras, int... prayers)
            throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i : prayers) {
            Calendar at = Calendar.getInstance();
            // Only the hour and minute of the parsed time are used; the date the parse yields is
            // dropped.
            at.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(times.prayerTimes.get(i)));
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
            day.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // Only prayers at or after now are expected; with the clock at 01:00, as in the first
            // test, all six lie ahead.
            if (day.getTimeInMillis() >= System.currentTimeMillis()) {
                lines.add(alarm(target, extras ? times.names.get(i) : null, extras ? times.prayerTimes.get(i) : null,
                        day.getTimeInMillis(), exact));
            }
        }
        Collections.sort(lines);
        return String.join("", lines);
    }

    @Test
    public void switchesLeaveOneAlarmPerChosenComingPrayer() throws Exception {
        // The longitude from clockAt(1, 0) sets the device clock to 01:00 with solar time to
        // match, so all six prayers are still to come today.
        MyServiece times = Host.times(Host.storePlace(11.05, Host.clockAt(1, 0), "Malappuram", "Kerala", "India"));
        StringBuilder want = new StringBuilder();
        StringBuilder got = new StringBuilder();
        // With both general switches on, all six prayers get exact alarms to AlarmReceiver that
        // carry the name and time.
        deliver("switchall", "true", "swtchAll", "true");
        want.append("all on time:\n").append(expected(times, ".AlarmReceiver", true, true, 0, 1, 2, 3, 4, 5));
        got.append("all on time:\n").append(scheduled(true));
        // Asr moves when the Asr school changes; the next run must carry the new time.
        prefs.edit().putString("dname2", "Hanafi").commit();
        deliver();
        // Recomputing from prefs brings the Hanafi Asr time into the expected lines.
        times = Host.times(prefs);
        want.append("Hanafi Asr:\n").append(expected(times, ".AlarmReceiver", true, true, 0, 1, 2, 3, 4, 5));
        got.append("Hanafi Asr:\n").append(scheduled(true));
        // With swtchAll off, only the per-prayer flags count: switchal gives Fajr (0) and switcha4
        // gives Asr (3). Those alarms target AlarmPlayServiece and are not exact.
        deliver("swtchAll", "false", "switchal", "true", "switcha4", "true");
        want.append("Fajr and Asr:\n").append(expected(times, ".AlarmPlayServiece", false, false, 0, 3));
        got.append("Fajr and Asr:\n").append(scheduled(false));
        // With switchall off no alarm may remain, so this stage expects no lines.
        deliver("switchall", "false");
        want.append("reminders off:\n");
        got.append("reminders off:\n").append(scheduled(false));
        assertEquals(want.toString(), got.toString());
    }

    @Test
    public void exactAlarmsReadTwelveOclockTimesAndSkipPassedOnes() throws Exception {
        StringBuilder want = new StringBuilder();
        StringBuilder got = new StringBuilder();
        // Dhuhr half an hour after solar noon: 12:xx pm; then twelve hours on: 12:xx am.
        int[][] clocks = {{12, 5, 0}, {0, 5, 180}};
        for (int[] c : clocks) {
            // Each degree of longitude is four minutes: 7.5 degrees west moves solar noon 30
            // minutes later, and a further 180 degrees moves it twelve hours.
            double lon = Host.clockAt(c[0], c[1]) - 7.5 - c[2];
            // Brings a longitude below -180 back into range; for example, -190 becomes 170.
            lon = lon < -180 ? lon + 360 : lon;
            MyServiece times = Host.times(Host.storePlace(11.05, lon, "Malappuram", "Kerala", "India"));
            // Turning reminders off first clears the alarms left from the previous pass.
            deliver("switchall", "false");
            deliver("switchall", "true", "swtchAll", "true");
            // Passed prayers (Fajr, Sunrise at 12:05 pm) get none; 12:xx am is today's 00:xx.
            assertTrue(times.prayerTimes.get(2), times.prayerTimes.get(2).startsWith("12:"));
            want.append(expected(times, ".AlarmReceiver", true, false, 0, 1, 2, 3, 4, 5)).append("--\n");
            got.append(scheduled(false)).append("--\n");
        }
        assertEquals(want.toString(), got.toString());
    }

    @Test
    public void firedAlarmPlaysChosenTuneWithNotificationUntilStopped() throws Exception {
        MyServiece times = Host.times(Host.storePlace(11.05, Host.clockAt(1, 0), "Malappuram", "Kerala", "India"));
        prefs.edit().putString("dname4", "Azan").commit();
        deliver("switchall", "true", "swtchAll", "true");
        Uri tune = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.azan);
        DataSource azan = DataSource.toDataSource(app, tune);
        // The shadow player only loads data sources that have registered media info; here that is
        // 60 seconds of audio.
        ShadowMediaPlayer.addMediaInfo(azan, new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Fires the earliest alarm, which with the clock at 01:00 is Fajr, hence the index 0
        // checks below.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<AlarmPlayServiece> service =
                Robolectric.buildService(AlarmPlayServiece.class, start).create().startCommand(0, 1);
        ShadowMediaPlayer player = shadowOf(MediaPlayerSingleton.getInstance());
        assertEquals(azan, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(times.names.get(0), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(times.prayerTimes.get(0), shown.extras.getString(Notification.EXTRA_TEXT));

        // Sending the delete intent acts as swiping the notification away.
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The next service start is replayed on the same instance, so the reset reaches the same
        // shared player.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // IDLE shows the player was reset rather than released.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
