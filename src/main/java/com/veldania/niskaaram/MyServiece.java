/*
 * Rebuilds the day's prayer alarms on each broadcast: onReceive loads the private kloffers
 * preferences and calls setAlarms. computePrayerTimes turns the saved coordinates, Asr and
 * high-latitude choices and country into a configured PrayTime, then fills the index-aligned
 * prayerTimes and names lists with today's times. setAlarms always cancels both kinds of alarm
 * through cancelAllAlarms, which computes the times first. If alarms are switched on, it then
 * schedules either exact AlarmReceiver broadcasts for every time or one AlarmPlayServiece start
 * per enabled prayer. preferences is set only in onReceive, so methods reading it need onReceive
 * to have run first on the same instance.
 */
package com.veldania.niskaaram;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class MyServiece extends BroadcastReceiver {
    public MyServiece() {
    }

    ArrayList<String> prayerTimes = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    SharedPreferences preferences;

    /**
     * Besides reading preferences, this writes dname and position back to them on every call,
     * chosen by countryName, and assigns both lists from PrayTime's results.
     */
    public void computePrayerTimes() {
        double lat;
        double lon;
        PrayTime task = new PrayTime();
        // A missing key falls back to "0.00"; a stored value that is not a number makes
        // parseDouble throw NumberFormatException, which propagates to the caller.
        lat = Double.parseDouble(Objects.requireNonNull(preferences.getString("lat", "0.00")));
        lon = Double.parseDouble(Objects.requireNonNull(preferences.getString("lon", "0.00")));
        // The 12-hour format is what setAlarm and setExactAlarms parse: hours and minutes split on
        // ":", followed by " am" or " pm".
        task.setTimeFormat(task.format12h);
        // Any dname2 other than Shafii, compared case-insensitively, selects the Hanafi Asr mode.
        if (Objects.requireNonNull(preferences.getString("dname2", "Shafii")).equalsIgnoreCase("Shafii")) {
            task.setAsrMode(task.asrShafii);
        } else {
            task.setAsrMode(task.asrHanafi);
        }
        // dname3 picks the high-latitude rule from AngleBased, None or MidNight; any other value,
        // including a misspelling, falls through to the one-seventh rule.
        if (Objects.requireNonNull(preferences.getString("dname3", "AngleBased")).equalsIgnoreCase("AngleBased")) {
            task.setHighLatRule(task.angleBasedRule);
        } else if (Objects.requireNonNull(preferences.getString("dname3", "AngleBased")).equalsIgnoreCase("None")) {
            task.setHighLatRule(task.noAdjustmentRule);
        } else if (Objects.requireNonNull(preferences.getString("dname3", "AngleBased")).equalsIgnoreCase("MidNight")) {
            task.setHighLatRule(task.halfNightRule);
        } else {
            task.setHighLatRule(task.oneSeventhRule);
        }
        // Country overrides any saved method: the first branch whose names match countryName,
        // compared whole and case-insensitively, sets the calculation method and offsets and
        // stores that method's dname and position. A missing countryName reads as "" and, like any
        // unlisted name such as "UAE", reaches the final Karachi branch. apply() writes
        // asynchronously, so the values are in memory at once and on disk later.
        if (preferences.getString("countryName", "").equalsIgnoreCase("United Arab Emirates") || preferences.getString("countryName", "").equalsIgnoreCase("Oman")) {
            task.setActiveCalcMethod(task.methodKarachi);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "Karachi");
            edit.putInt("position", 0);
            edit.apply();
            // The only non-zero offsets; every other branch sets all seven to 0.
            task.setOffsets(new int[]{3, -3, 3, 3, 3, 3, 3});
        } else if (preferences.getString("countryName", "").equalsIgnoreCase("Qatar")) {
            task.setActiveCalcMethod(task.methodQatar);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "Qatar");
            edit.putInt("position", 7);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        } else if (preferences.getString("countryName", "").equalsIgnoreCase("France")) {
            task.setActiveCalcMethod(task.methodFrance);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "France");
            edit.putInt("position", 8);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        } else if (preferences.getString("countryName", "").equalsIgnoreCase("China") || preferences.getString("countryName", "").equalsIgnoreCase("Japan") || preferences.getString("countryName", "").equalsIgnoreCase("Korea") || preferences.getString("countryName", "").equalsIgnoreCase("Taiwan") || preferences.getString("countryName", "").equalsIgnoreCase("Australia")|| preferences.getString("countryName", "").equalsIgnoreCase("United Kingdom")) {
            task.setActiveCalcMethod(task.methodMwl);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "MWL");
            edit.putInt("position", 3);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
        else if(preferences.getString("countryName", "").equalsIgnoreCase("Egypt") || preferences.getString("countryName", "").equalsIgnoreCase("Africa") || preferences.getString("countryName", "").equalsIgnoreCase("Syria") || preferences.getString("countryName", "").equalsIgnoreCase("Lebanon")) {
            task.setActiveCalcMethod(task.methodEgypt);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "Egypt");
            edit.putInt("position", 5);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
        else if(preferences.getString("countryName", "").equalsIgnoreCase("Indonesia") || preferences.getString("countryName", "").equalsIgnoreCase("Malaysia") || preferences.getString("countryName", "").equalsIgnoreCase("Singapore")) {
            task.setActiveCalcMethod(task.methodIms);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "IMS");
            edit.putInt("position", 10);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
        else if(preferences.getString("countryName", "").equalsIgnoreCase("Canada") || preferences.getString("countryName", "").equalsIgnoreCase("United States")) {
            task.setActiveCalcMethod(task.methodIsna);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "ISNA");
            edit.putInt("position", 2);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
        else if(preferences.getString("countryName", "").equalsIgnoreCase("Saudi Arabia") || preferences.getString("countryName", "").equalsIgnoreCase("Bahrain") || preferences.getString("countryName", "").equalsIgnoreCase("Kuwait") || preferences.getString("countryName", "").equalsIgnoreCase("Yemen")|| preferences.getString("countryName", "").equalsIgnoreCase("Jordan")) {
            task.setActiveCalcMethod(task.methodMakkah);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "Makkah");
            edit.putInt("position", 4);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
       else {
            task.setActiveCalcMethod(task.methodKarachi);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("dname", "Karachi");
            edit.putInt("position", 0);
            edit.apply();
            task.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        long millisecondsInOneHour = 3600000;
        // Takes the offset for this instant, so daylight saving is included, and converts it to
        // hours; the double division keeps fractional zones, e.g. 19800000 ms / 3600000 = 5.5.
        final double timeZone1 = (TimeZone.getDefault().getOffset(now.getTime()))/(double) millisecondsInOneHour;
        Log.d("alarmTme",String.valueOf(timeZone1));
        // The calendar passed in holds today's date.
        prayerTimes = task.getPrayerTimesForDate(calendar, lat, lon, timeZone1);
        names = task.getTimeNames();
        // Removes index 4 from both lists together, so times and names stay paired and every later
        // index shifts down by one; the indexes 0 to 5 used in setAlarms refer to this shortened
        // list.
        prayerTimes.remove(4);
        names.remove(4);
        Log.d("prayerNames",names.toString());
    }
    /**
     * AlarmManager.cancel matches PendingIntents by request code and by the intent's action and
     * component, not its extras, so the "alarm off" extra still matches the alarm setAlarm created
     * with "alarm on".
     */
    public void cancelAlarm(int i, Context context) {

        Intent alarmIntent = new Intent(context, AlarmPlayServiece.class);
        alarmIntent.putExtra("extra", "alarm off");
        alarmIntent.setAction("com.apps.myapplication.action.ACTION_START");
        Log.d("pos", String.valueOf(i));
        // Cancels the alarm that setAlarm set: the same service start under the same request code.
        try {
            // Exceptions here are printed and swallowed, so cancelAllAlarms and setAlarms carry on
            // with the next index.
            PendingIntent pendingIntent = PendingIntent.getService(context, i, alarmIntent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the times only to learn how many indexes to cancel, which are request codes 0 to
     * size-1, both the exact alarms and the per-prayer ones.
     */
    public void cancelAllAlarms(Context context) {
        computePrayerTimes();
        AlarmManager[] alarms = new AlarmManager[prayerTimes.size()];
        // Built to match the broadcasts setExactAlarms registers: same receiver, same action and
        // request code i, with the extras left out of the match.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.apps.myapplication.action.ACTION_START");
        intent.putExtra("extra", "alarm off");
        for (int i = 0; i < prayerTimes.size(); i++) {
            try {
                // With flags 0, if no matching PendingIntent exists, one is created, and
                // cancelling it removes nothing.
                PendingIntent sender = PendingIntent.getBroadcast(context, i, intent, 0);
                alarms[i] = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarms[i].cancel(sender);
                cancelAlarm(i, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Schedules the alarm for prayer index i only. It does nothing while prayerTimes is empty, and
     * it never fills that list itself, so setAlarms has the times computed before calling it. i must
     * be below the list size, or get(i) throws.
     */
    public void setAlarm(int i, Context context) {

        if (prayerTimes.size() != 0) {
            int prayerHour;
            int prayerMinute;
            // The loop below parses every time, not only index i, into three parallel lists: "5:12
            // am" gives hour 5, minute 12, flag 0, and "7:45 pm" gives 7, 45, 1. Any string
            // without " am" is taken as pm.
            List<Integer> minuteList = new ArrayList<>();
            List<Integer> hourList = new ArrayList<>();
            ArrayList<Integer> ampmList = new ArrayList<Integer>();

            Log.d("split", prayerTimes.toString());
            //set alarm
            for (int j = 0; j < prayerTimes.size(); j++) {
                String timeSplit;
                if (prayerTimes.get(j).contains(" am")) {
                    ampmList.add(0);
                    timeSplit = prayerTimes.get(j).replace(" am", "");
                } else {
                    timeSplit = prayerTimes.get(j).replace(" pm", "");
                    ampmList.add(1);
                }
                List<String> t1 = Arrays.asList(timeSplit.split(":"));
                prayerHour = Integer.parseInt(t1.get(0));
                prayerMinute = Integer.parseInt(t1.get(1));
                hourList.add(prayerHour);
                minuteList.add(prayerMinute);
                Log.d("Ampm", ampmList.toString());
            }
            Intent alarmIntent = new Intent(context, AlarmPlayServiece.class);
            alarmIntent.putExtra("extra", "alarm on");
            alarmIntent.setAction("com.apps.myapplication.action.ACTION_START");
            // With flags 0, an existing matching PendingIntent for request code i is returned
            // unchanged, its earlier extras included; otherwise a new one is made.
            PendingIntent pendingIntent = PendingIntent.getService(context, i, alarmIntent, 0);
            Calendar calendar = Calendar.getInstance();
            // HOUR is the 12-hour field (0 to 11), read together with AM_PM, and the date stays
            // today's from getInstance. A parsed 12 is mapped to 0 of its half, so "12:30 pm"
            // becomes HOUR 0 PM, 12:30 in 24-hour time, and "12:10 am" becomes 00:10.
            calendar.set(Calendar.HOUR, hourList.get(i));
            calendar.set(Calendar.MINUTE, minuteList.get(i));
            if (ampmList.get(i) == 0) {
                calendar.set(Calendar.AM_PM, Calendar.AM);
                if (hourList.get(i) == 12) {
                    calendar.set(Calendar.HOUR, 00);
                }
            } else {
                calendar.set(Calendar.AM_PM, Calendar.PM);
                if (hourList.get(i) == 12) {
                    calendar.set(Calendar.HOUR, 00);
                }
            }
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Log.d("time", "time hour" + String.valueOf(hourList.get(i) + String.valueOf(calendar.get(Calendar.AM_PM))));
            Calendar calendar1 = Calendar.getInstance();
            int hour = calendar1.get(Calendar.HOUR);
            int minute = calendar1.get(Calendar.MINUTE);
            int second = calendar1.get(Calendar.SECOND);
            int ampm = calendar1.get(Calendar.AM_PM);
            calendar1.set(Calendar.HOUR_OF_DAY, hour);
            calendar1.set(Calendar.MINUTE, minute);
            calendar1.set(Calendar.SECOND, second);
            calendar1.set(Calendar.AM_PM, ampm);

            // A time already past today is skipped, so that prayer gets no alarm from this call.
            if (calendar1.after(calendar)) {
                Log.d("time", "time passed" + String.valueOf(i));
            } else {
                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // From API 19 onward set is inexact, so delivery may come later than the given
                // time; RTC_WAKEUP wakes the device at that wall-clock time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }


}

    /**
     * Three levels of switch: with switchall off, everything is cancelled; with switchall and
     * swtchAll both on, exact broadcasts are scheduled for every time; with switchall alone,
     * switchal and switcha2 to switcha6 turn prayer indexes 0 to 5 on or off one by one.
     */
    public void setAlarms(Context context)
    {
        if(preferences.getBoolean("switchall",false)) {
            // Clears the alarms of the other mode and computes the times setAlarm needs.
            cancelAllAlarms(context);
            if (preferences.getBoolean("swtchAll", false)) {
                setExactAlarms(context);
            } else {
                if (preferences.getBoolean("switchal", false)) {
                    // Indexes 0 to 5 address prayerTimes as cancelAllAlarms just left it, after
                    // computePrayerTimes dropped entry 4.
                    setAlarm(0, context);
                } else {
                    cancelAlarm(0, context);
                }
                if (preferences.getBoolean("switcha2", false)) {
                    setAlarm(1, context);
                } else {
                    cancelAlarm(1, context);
                }

                if (preferences.getBoolean("switcha3", false)) {
                    setAlarm(2, context);
                } else {
                    cancelAlarm(2, context);
                }
                if (preferences.getBoolean("switcha4", false)) {
                    setAlarm(3, context);
                } else {
                    cancelAlarm(3, context);
                }
                if (preferences.getBoolean("switcha5", false)) {
                    setAlarm(4, context);
                } else {
                    cancelAlarm(4, context);
                }
                if (preferences.getBoolean("switcha6", false)) {
                    setAlarm(5, context);
                } else {
                    cancelAlarm(5, context);
                }


            }
        }else {
            // Even with alarms off, cancelAllAlarms computes the times, so lat and lon must still
            // parse as numbers.
            cancelAllAlarms(context);
        }
}




    /**
     * Computes the times itself, then schedules one exact AlarmReceiver broadcast for each time
     * still ahead today, carrying the prayer's name under "namer" and its time string under
     * "timer".
     */
    public void setExactAlarms(Context context) {

        computePrayerTimes();
        if (prayerTimes.size() != 0) {
            int prayerHour;
            int prayerMinute;
            // The loop below parses the times the same way as in setAlarm: hour, minute, and a 0
            // for am or a 1 for pm per time.
            List<Integer> minuteList = new ArrayList<>();
            List<Integer> hourList = new ArrayList<>();
            ArrayList<Integer> ampmList = new ArrayList<Integer>();

            Log.d("split", prayerTimes.toString());
            //set alarms
            for (int j = 0; j < prayerTimes.size(); j++) {
                String timeSplit;
                if (prayerTimes.get(j).contains(" am")) {
                    ampmList.add(0);
                    timeSplit = prayerTimes.get(j).replace(" am", "");
                } else {
                    timeSplit = prayerTimes.get(j).replace(" pm", "");
                    ampmList.add(1);
                }
                List<String> t1 = Arrays.asList(timeSplit.split(":"));
                prayerHour = Integer.parseInt(t1.get(0));
                prayerMinute = Integer.parseInt(t1.get(1));
                hourList.add(prayerHour);
                minuteList.add(prayerMinute);
                Log.d("Ampm", ampmList.toString());
            }

            // Every slot that gets filled holds the same AlarmManager service; slots for times
            // already past stay null.
            AlarmManager[] alarms = new AlarmManager[minuteList.size()];
            Intent[] intents = new Intent[alarms.length];
            for (int i = 0; i < alarms.length; i++) {
                intents[i] = new Intent(context, AlarmReceiver.class);
                intents[i].putExtra("extra", "alarm on");
                // names and prayerTimes are index-aligned, so entry i of each describes the same
                // prayer.
                intents[i].putExtra("namer", names.get(i));
                intents[i].putExtra("timer", prayerTimes.get(i));
                intents[i].setAction("com.apps.myapplication.action.ACTION_START");
                // Request code i keeps each prayer's PendingIntent separate. Reusing a code with
                // the same intent replaces the earlier alarm; a fresh PendingIntent carries this run's
                // name and time rather than an earlier one's.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intents[i], PendingIntent.FLAG_CANCEL_CURRENT);
                // Today's date with the parsed 12-hour time, with 12 mapped to 0 of its half as in
                // setAlarm.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR, hourList.get(i));
                calendar.set(Calendar.MINUTE, minuteList.get(i));
                if (ampmList.get(i) == 0) {
                    calendar.set(Calendar.AM_PM, Calendar.AM);
                    if (hourList.get(i) == 12) {
                        calendar.set(Calendar.HOUR, 00);
                    }
                } else {
                    calendar.set(Calendar.AM_PM, Calendar.PM);
                    if (hourList.get(i) == 12) {
                        calendar.set(Calendar.HOUR, 00);
                    }
                }
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Log.d("time", "time hour" + String.valueOf(calendar.get(Calendar.HOUR) + String.valueOf(calendar.get(Calendar.AM_PM))));
                Calendar calendar1 = Calendar.getInstance();
                int hour = calendar1.get(Calendar.HOUR);
                int minute = calendar1.get(Calendar.MINUTE);
                int second = calendar1.get(Calendar.SECOND);
                int ampm = calendar1.get(Calendar.AM_PM);
                calendar1.set(Calendar.HOUR_OF_DAY, hour);
                calendar1.set(Calendar.MINUTE, minute);
                calendar1.set(Calendar.SECOND, second);
                calendar1.set(Calendar.AM_PM, ampm);
                // Times already past today get no alarm from this call.
                if (calendar1.after(calendar)) {
                    Log.d("time", "time passed" + String.valueOf(i));
                } else {
                    alarms[i] = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // From API 23, setExactAndAllowWhileIdle also fires during Doze idle; older
                    // versions, which have no Doze, use setExact.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarms[i].setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarms[i].setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }

            }
        }

            }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The schedule is rebuilt from these preferences on every broadcast, whatever the incoming
        // intent's action or extras.
        preferences = context.getSharedPreferences("kloffers", Context.MODE_PRIVATE);
        setAlarms(context);

    }
}
