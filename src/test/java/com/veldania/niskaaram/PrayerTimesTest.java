/*
 * Checks the prayer-time list screen, the settings spinners and the home-screen widget inside
 * Robolectric. Each test builds an activity or sends a widget update broadcast, acts through
 * clicks, and runs the main looper. It then compares views with stored preferences, scheduled
 * alarms, started intents, or the names and times from Host.times. The two widget tests go through
 * update, which leaves the last rendered widget in the widget field. update calls expected, which
 * works out the text the widget should show from the same times and the current clock.
 */
package com.veldania.niskaaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrayerTimesTest.HostWidgetService.class)
public class PrayerTimesTest {

    /** The home screen's widget service: an update by provider reaches every placed widget. */
    @Implements(AppWidgetManager.class)
    public static class HostWidgetService extends ShadowAppWidgetManager {
        /**
         * An update sent for a provider name is forwarded to the id-array overload with every
         * widget id created for that provider, so getViewFor(id) in update sees what NewAppWidget
         * pushed.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * A field initializer runs for each test instance, inside the sandbox the runner has already
     * set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by update and read afterwards by a test that clicks the rendered widget.
     */
    private View widget;

    @Test
    public void prayerTimeScreenListsTodaysTimesSetsAlarmsAndOpensSettings() {
        SharedPreferences prefs = Host.storePlace(11.05, Host.clockAt(1, 0), "Malappuram", "Kerala", "India");
        prefs.edit().putBoolean("swtchAll", true).commit();
        MyServiece times = Host.times(prefs);
        PrayerTimeActivity screen = Robolectric.buildActivity(PrayerTimeActivity.class).setup().get();

        RecyclerView list = screen.findViewById(R.id.prayerList);
        // The adapter must hold exactly six rows, and row i must show index i of times.names and
        // times.prayerTimes.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // Only bound rows come back from this call, so all six rows must be laid out; a
            // missing one fails with NullPointerException.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(times.names.get(i), ((TextView) row.findViewById(R.id.tvText)).getText().toString());
            assertEquals(times.prayerTimes.get(i), ((TextView) row.findViewById(R.id.tvbno)).getText().toString());
        }

        screen.findViewById(R.id.switchall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must store true under switchall, a different key from the swtchAll written
        // before the screen was built.
        assertTrue(prefs.getBoolean("switchall", false));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One alarm is expected for each of the six listed times.
        assertEquals(6, shadowOf(alarms).getScheduledAlarms().size());

        screen.findViewById(R.id.settingsButton).performClick();
        assertEquals(new ComponentName(app, SettingsActivity.class),
                shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsSpinnersStoreTheChoiceAndShowItWhenReopened() {
        // Spinner i is checked against choices[i], the key suffix keys[i] (so the first spinner
        // uses plain "dname" and "position") and the stored position positions[i].
        int[] spinners = {R.id.spinner, R.id.spinner2, R.id.spinner3, R.id.spinner4};
        String[] choices = {"ISNA", "Hanafi", "MidNight", "Azan"};
        String[] keys = {"", "2", "3", "4"};
        int[] positions = {2, 1, 2, 1};
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            MaterialSpinner spinner = settings.findViewById(spinners[i]);
            // The popup list exists only once the spinner is expanded, so it is expanded before
            // its items are read.
            spinner.expand();
            ListView items = spinner.getListView();
            for (int p = 0; p < items.getAdapter().getCount(); p++) {
                if (choices[i].equals(items.getAdapter().getItem(p).toString())) {
                    // Every item whose text equals the choice is clicked; the item view is passed
                    // as null.
                    items.performItemClick(null, p, p);
                }
            }
        }
        SharedPreferences prefs = app.getSharedPreferences("kloffers", Context.MODE_PRIVATE);
        // A second, fresh activity reads the stored choices back into its spinners' text.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            assertEquals(choices[i], prefs.getString("dname" + keys[i], null));
            assertEquals(positions[i], prefs.getInt("position" + keys[i], -1));
            assertEquals(choices[i], ((MaterialSpinner) reopened.findViewById(spinners[i])).getText().toString());
        }
    }

    /** Places a widget, has the home screen ask for an update, and adds what it shows and should show. */
    private void update(MyServiece times, int next, StringBuilder want, StringBuilder got) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        String should;
        // expected is worked out before and after rendering; if the minute changes in between, the
        // two differ and a new widget is rendered. This keeps want and got about the same minute.
        do {
            should = expected(times, next);
            int id = shadowOf(manager).createWidget(NewAppWidget.class, R.layout.widget_layout);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, NewAppWidget.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
            shadowOf(Looper.getMainLooper()).idle();
            widget = shadowOf(manager).getViewFor(id);
        } while (!should.equals(expected(times, next)));
        want.append(should).append('\n');
        for (int view : new int[]{R.id.prayerName, R.id.prayerTime, R.id.rTime}) {
            // The three texts are joined with spaces and end in a newline after rTime, matching
            // the single line that expected builds.
            got.append(((TextView) widget.findViewById(view)).getText()).append(view == R.id.rTime ? "\n" : " ");
        }
    }

    /** What the widget should show: the next prayer, its time and the whole minutes until it. */
    private static String expected(MyServiece times, int next) throws Exception {
        Calendar at = Calendar.getInstance();
        // Only the hour and minute of the parsed date are used; the date part is ignored.
        at.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(times.prayerTimes.get(next)));
        Calendar now = Calendar.getInstance();
        int left = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE)
                - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        // Adding a day before the remainder wraps past midnight. For example, Fajr at 04:14 seen
        // at 22:00 gives 254 - 1320 = -1066, then 374, shown as "6 Hour and 14 Min Remaining". At
        // 14:00 with a prayer at 15:55, it gives 115, shown as "1 Hour and 55 Min Remaining".
        left = (left + 24 * 60) % (24 * 60);
        // Below an hour only minutes appear, so 0 gives "0 Min Remaining".
        String rest = (left >= 60 ? left / 60 + " Hour and " : "") + left % 60 + " Min Remaining";
        return times.names.get(next) + " " + times.prayerTimes.get(next) + " " + rest;
    }

    @Test
    public void widgetShowsNextPrayerAndTimeLeftAndOpensApp() throws Exception {
        StringBuilder want = new StringBuilder();
        StringBuilder got = new StringBuilder();
        update(Host.times(Host.storePlace(11.05, Host.clockAt(14, 0), "Chennai", "Tamil Nadu", "India")), 3, want, got);
        assertEquals(want.toString(), got.toString());

        // The widget's click must launch HomeActivity; that intent is taken from the application's
        // queue, since no activity started it.
        widget.findViewById(R.id.example).performClick();
        assertEquals(new ComponentName(app, HomeActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void widgetCountdownCoversAfterIshaBeforeFajrAndBetweenPrayers() throws Exception {
        // Each pair is the hour given to Host.clockAt and the index of the prayer expected next.
        // At 2:00 and 22:00 that index is 0, and the 22:00 case goes through the midnight wrap in
        // expected.
        int[][] windows = {{2, 0}, {9, 2}, {22, 0}};
        StringBuilder want = new StringBuilder();
        StringBuilder got = new StringBuilder();
        for (int[] w : windows) {
            // The hour is written to both buffers, so a failing comparison shows which window
            // differs.
            want.append(w[0]).append(":00 ");
            got.append(w[0]).append(":00 ");
            SharedPreferences prefs = Host.storePlace(11.05, Host.clockAt(w[0], 0), "Chennai", "Tamil Nadu", "India");
            update(Host.times(prefs), w[1], want, got);
        }
        assertEquals(want.toString(), got.toString());
    }
}
