/*
 * Refreshes a home-screen widget with a countdown to the next entry in today's prayer-time list,
 * computed from a stored location. onReceive builds a RemoteViews, hands it to updateViews,
 * attaches a tap target and pushes the result to the NewAppWidget provider. updateViews reads the
 * "kloffers" preferences, picks a calculation method from the stored country, writes that choice
 * back into the same preferences, computes today's times and calls setPrayerRow once per adjacent
 * pair of entries. setPrayerRow compares the current minute with those times and writes a
 * remaining-time text, an entry name and its time into three text views. Because every call writes
 * the same three views, a later call overwrites an earlier one. The sharedPreferences, prayerTimes
 * and timeNames fields carry state between these calls, and getNextPrayerTime replaces prayerTimes
 * while that loop is still running.
 */
package com.veldania.niskaaram;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class WidgetReceiver extends BroadcastReceiver {
    /**
     * Set by updateViews before anything else reads it; getNextPrayerTime dereferences it with no
     * check, so that method depends on updateViews having run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Today's formatted times. updateViews drops index 4 and then reads indexes 0 to 5, so the
     * list must hold at least seven entries before that removal. getNextPrayerTime overwrites it
     * with a list that still has index 4.
     */
    private ArrayList<String> prayerTimes = new ArrayList();
    /**
     * Names kept index-for-index with prayerTimes; updateViews removes index 4 from both so each
     * name and its time stay at the same position.
     */
    private ArrayList<String> timeNames  = new ArrayList();

    public WidgetReceiver() {
    }

    /**
     * Handles any intent delivered here, since the action is never checked. The view is filled
     * first, then given its click target, then pushed, so the pushed RemoteViews carries both.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Kotlin's null checks throw at once if the platform passes null, before any view work
        // starts.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // A fresh RemoteViews per broadcast; every text set below goes into this object, and
        // nothing reaches the screen until updateAppWidget.
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.widget_layout);
        this.updateViews(context, rv);


        Intent appintent = new Intent(context, HomeActivity.class);
        // Tapping the view with id example opens HomeActivity; with flags 0, a matching
        // PendingIntent for the same request code 444 that the system already holds is reused.
        PendingIntent pappintent = PendingIntent.getActivity(context, 444,appintent,0);
        rv.setOnClickPendingIntent(R.id.example,pappintent);


        // updateAppWidget with a ComponentName replaces the views of every widget instance bound
        // to the NewAppWidget provider, not only one id.
        ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(thisWidget, rv);

       // Explicit broadcast to the NewAppWidget class with no action set, sent after the views
       // have already been pushed.
       Intent intnt = new Intent(context, NewAppWidget.class);
        context.sendBroadcast(intnt);
    }


    /**
     * Fills rv with the countdown, or leaves it untouched when both stored coordinates are the
     * default "0.00". It configures PrayTime from preferences, picks the method by country,
     * computes today's times for the device's current UTC offset, then walks the list pairwise.
     */
    @SuppressLint("SetTextI18n")
    private void updateViews(Context context, RemoteViews rv) {


        // Kept in a field because setPrayerRow and getNextPrayerTime read the same preferences
        // later in this update.
        SharedPreferences myprefs = context.getSharedPreferences("kloffers", Context.MODE_PRIVATE);

        Intrinsics.checkExpressionValueIsNotNull(myprefs, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
        this.sharedPreferences = myprefs;

        PrayTime prayers = new PrayTime();
        // Both coordinates are parsed before the "0.00" check, so a stored value that is not a
        // valid double throws NumberFormatException even where the check would have skipped the
        // work.
        double latitude = Double.parseDouble(this.sharedPreferences.getString("lat", "0.00").toString());
        double longitude = Double.parseDouble(this.sharedPreferences.getString("lon", "0.00").toString());

        // Skips only when both strings are exactly "0.00"; if just one coordinate is "0.00" the
        // update still runs, and a value such as "0.0" does not match.
        if(Intrinsics.areEqual(this.sharedPreferences.getString("lat", "0.00").toString(), "0.00") && Intrinsics.areEqual(this.sharedPreferences.getString("lon", "0.00").toString(), "0.00")){
            // no saved location yet, nothing to show
        }else {
            prayers.setTimeFormat(prayers.format12h);
            // Any stored "dname2" other than "Shafii" selects Hanafi; a missing key defaults to
            // Shafii.
            prayers.setAsrMode(Intrinsics.areEqual(sharedPreferences.getString("dname2", "Shafii"), "Shafii") ? prayers.asrShafii : prayers.asrHanafi);
            // Maps "dname3": "AngleBased" or a missing key gives angleBasedRule, "None" gives
            // noAdjustmentRule, "MidNight" gives halfNightRule, and any other string falls to
            // oneSeventhRule.
            int adjustment = Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "AngleBased") ? prayers.angleBasedRule : (Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "None") ? prayers.noAdjustmentRule : (Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "MidNight") ? prayers.halfNightRule : prayers.oneSeventhRule));
            prayers.setHighLatRule(adjustment);
            // Country chain on "countryName", default "": United Arab Emirates and Oman reach the
            // outer else (Karachi with non-zero offsets); Qatar gets Dubai; China, Japan, Korea,
            // Taiwan, Australia and United Kingdom get MWL; Egypt, Africa, Syria, Lebanon get
            // Egypt; Indonesia, Malaysia, Singapore get IMS; United States and Canada get ISNA;
            // France gets France; Saudi Arabia, Bahrain, Kuwait, Yemen, Jordan get Makkah; every
            // other name, the empty default included, gets Karachi with zero offsets.
            if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United Arab Emirates") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Oman")) {
                if (Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Qatar"))
                {
                    prayers.setActiveCalcMethod(prayers.methodDubai);
                    // Each branch records the chosen method under "dname" and an index under
                    // "position"; apply writes asynchronously, and getNextPrayerTime writes the
                    // same pair again during this update.
                    SharedPreferences.Editor edt = this.sharedPreferences.edit();

                    edt.putString("dname", "Dubai");
                    edt.putInt("position", 9);
                    edt.apply();
                    // All-zero offsets leave the computed times as PrayTime returns them.
                    prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                } else if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "China") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Japan") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Korea") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Taiwan"))
                {
                    if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Australia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United Kingdom")) {
                        if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Egypt") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Africa") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Syria") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Lebanon")) {
                            if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Indonesia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Malaysia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Singapore"))
                            {
                                if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United States") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Canada")) {
                                    if (Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "France")) {
                                        prayers.setActiveCalcMethod(prayers.methodFrance);
                                        SharedPreferences.Editor eight = this.sharedPreferences.edit();

                                        eight.putString("dname", "France");
                                        eight.putInt("position", 8);
                                        eight.apply();
                                        prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                                    } else if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Saudi Arabia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Bahrain") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Kuwait") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Yemen") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Jordan")) {
                                        prayers.setActiveCalcMethod(prayers.methodKarachi);
                                        SharedPreferences.Editor nine = this.sharedPreferences.edit();

                                        nine.putString("dname", "Karachi");
                                        nine.putInt("position", 0);
                                        nine.apply();
                                        // The matching branch in getNextPrayerTime applies Kerala
                                        // offsets when "adminArea" is Kerala; this one never does,
                                        // so the two computations can differ there.
                                        prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                                    } else {
                                        prayers.setActiveCalcMethod(prayers.methodMakkah);
                                        SharedPreferences.Editor four = this.sharedPreferences.edit();

                                        four.putString("dname", "Makkah");
                                        four.putInt("position", 4);
                                        four.apply();
                                        prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                                    }
                                } else {
                                    prayers.setActiveCalcMethod(prayers.methodIsna);
                                    SharedPreferences.Editor eleven = this.sharedPreferences.edit();

                                    eleven.putString("dname", "ISNA");
                                    eleven.putInt("position", 2);
                                    eleven.apply();
                                    prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                                }
                            } else {
                                prayers.setActiveCalcMethod(prayers.methodIms);
                                SharedPreferences.Editor six = this.sharedPreferences.edit();

                                six.putString("dname", "IMS");
                                six.putInt("position", 10);
                                six.apply();
                                prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                            }
                        } else {
                            prayers.setActiveCalcMethod(prayers.methodEgypt);
                            SharedPreferences.Editor five = this.sharedPreferences.edit();

                            five.putString("dname", "Egypt");
                            five.putInt("position", 5);
                            five.apply();
                            prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                        }
                    } else {
                        prayers.setActiveCalcMethod(prayers.methodMwl);
                        SharedPreferences.Editor three = this.sharedPreferences.edit();

                        three.putString("dname", "MWL");
                        three.putInt("position", 3);
                        three.apply();
                        prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                    }
                } else {
                    prayers.setActiveCalcMethod(prayers.methodMwl);
                    SharedPreferences.Editor six = this.sharedPreferences.edit();

                    six.putString("dname", "MWL");
                    six.putInt("position", 3);
                    six.apply();
                    prayers.setOffsets(new int[]{0, 0, 0, 0, 0, 0, 0});
                }
            } else {
                prayers.setActiveCalcMethod(prayers.methodKarachi);
                SharedPreferences.Editor nine = this.sharedPreferences.edit();

                nine.putString("dname", "Karachi");
                nine.putInt("position", 0);
                nine.apply();
                // United Arab Emirates and Oman use Karachi with +3 on every position except the
                // second, which gets -3.
                prayers.setOffsets((new int[]{3, -3, 3, 3, 3, 3, 3}));
            }

            Date now = new Date();
            Calendar cal = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(cal, "cal");
            cal.setTime(now);
            TimeZone tz = TimeZone.getDefault();
            // getOffset includes daylight saving for this instant. Dividing the milliseconds by
            // 3600000 gives hours, e.g. 19800000 becomes 5.5, and half-hour zones keep their
            // fraction because the value is a double.
            double offset = tz.getOffset(now.getTime());
            double offsetFromUtc = offset / 3600000;
            // The calendar holds the current date; setPrayerRow later reads these strings back
            // through parseTime.
            this.prayerTimes = prayers.getPrayerTimesForDate(cal, latitude, longitude, offsetFromUtc);
            Intrinsics.checkExpressionValueIsNotNull(this.prayerTimes, "prayers.getPrayerTimes(c\u2026longitude, offsetFromUtc)");
            this.timeNames = prayers.getTimeNames();

            // The same index is removed from both lists together so names and times stay aligned;
            // afterwards index 0 is the first entry the loop uses and index 5 the last.
            this.prayerTimes.remove(4);
            this.timeNames.remove(4);
            int i;
            // Six passes over the pairs (0,1), (1,2) through (4,5) and finally (5,0), which wraps
            // to the first entry. Each pass writes the same three views, so what remains in rv is
            // whatever the last writing pass set.
            for (i = 0; i <= 5; ++i) {
                String rTime;
                // The last entry has no successor in the list, so its finish time is taken from
                // index 0.
                if (i == 5) {
                    rTime = this.prayerTimes.get(5);
                    Intrinsics.checkExpressionValueIsNotNull(rTime, "prayerTimes[5]");
                    String firstTime = this.prayerTimes.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(firstTime, "prayerTimes[0]");
                    this.setPrayerRow(rTime, firstTime, i, rv);
                } else {
                    rTime = this.prayerTimes.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(rTime, "prayerTimes[i]");
                    String nextTime = this.prayerTimes.get(i + 1);
                    Intrinsics.checkExpressionValueIsNotNull(nextTime, "prayerTimes[i + 1]");
                    this.setPrayerRow(rTime, nextTime, i, rv);
                }
            }
        }
    }

    /**
     * Parses a 12-hour time such as "5:07 am" into a Date on the epoch day in the default time
     * zone, so any two results compare by time of day alone. Locale.US fixes the AM/PM markers
     * regardless of device language, and a failed parse yields Date(0) instead of throwing.
     */
    private Date parseTime(String date) {
        SimpleDateFormat inputParser = new SimpleDateFormat("hh:mm a", Locale.US);
        Date parsed;
        try {
            parsed = inputParser.parse(date);
            Intrinsics.checkExpressionValueIsNotNull(parsed, "inputParser.parse(date)");
        } catch (ParseException e) {
            parsed = new Date(0);
        }
        return parsed;
    }

    /**
     * Chooses a countdown for the pair (sTime, fTime) at position i from three time-of-day cases:
     * after the last entry until 11:59 pm, from index 0 through the last entry, and from midnight
     * until index 0. Each result is split into whole hours and leftover minutes. When both are
     * zero, the remaining-time text becomes a notification line.
     */
    @SuppressLint("SetTextI18n")
    private void setPrayerRow(String sTime, String fTime, int i,RemoteViews rv) {

        Calendar currentTime = Calendar.getInstance();
        // HOUR runs from 0 to 11, read together with AM_PM.
        int hours = currentTime.get(Calendar.HOUR);
        // The current time is rebuilt as text and parsed so it lies on the same epoch day as the
        // parsed entry times; seconds are dropped, e.g. 9:05:40 pm becomes "9:5 pm".
        int mint = currentTime.get(Calendar.MINUTE);
        Date calcCTime = currentTime.get(Calendar.AM_PM) == Calendar.AM ? this.parseTime((hours==12?0:hours) + ":" + mint + " am") : this.parseTime(hours + ":" + mint + " pm");
        // Day bounds: midnight and 11:59 pm. The minute between 11:59 pm and midnight is added
        // back explicitly in the first case.
        Date mn = this.parseTime("12:00 am");
        Date lastCheck = this.parseTime("11:59 pm");
        // fajrTime is the last entry (index 5) and lastFajr the first (index 0). Both are read
        // from the field, so they reflect any list getNextPrayerTime has already put there.
        Date fajrTime = this.parseTime(this.prayerTimes.get(5));
        Date lastFajr = this.parseTime(this.prayerTimes.get(0));
        Date startTime = this.parseTime(sTime);
        Date finishTime = this.parseTime(fTime);
        long diff;
        long minutes;
        long hour;
        // First case: now is strictly after the last entry and up to 11:59 pm inclusive. Because
        // && binds tighter than ||, equality with 11:59 pm alone is enough. The countdown always
        // targets tomorrow's index 0, whatever i is.
        if (calcCTime.after(fajrTime) && calcCTime.before(lastCheck) || Intrinsics.areEqual(calcCTime, lastCheck)) {
            // Time left today to 11:59 pm, the minute to midnight and tomorrow's time to index 0;
            // e.g. now 10:00 pm and index 0 at 5:00 am gives 1 h 59 min + 1 min + 5 h = 7 h.
            diff = lastCheck.getTime() - calcCTime.getTime() + 60000L + lastFajr.getTime() - mn.getTime();
            // Minutes take the remainder below an hour.
            minutes = diff / 60000L % 60;
            // Hours wrap at 24; since diff stays under a day, this is the plain hour count.
            hour = diff / 3600000L % 24;
            // Under an hour only minutes are shown. Under a minute, e.g. a diff of 40 s giving 0 h
            // 0 min, the notification line replaces that text.
            if ((int) hour == 0) {
                rv.setTextViewText(R.id.rTime ,minutes + " Min Remaining");
                if ((int) minutes == 0) {
                    rv.setTextViewText(R.id.rTime ,"Notification for " + this.timeNames.get(i + 1));
                }
            } else {
                rv.setTextViewText(R.id.rTime ,hour + " Hour and " + minutes + " Min Remaining");
            }
            rv.setTextViewText(R.id.prayerName ,this.timeNames.get(0));
            // The shown time comes from getNextPrayerTime, which recomputes the list and reassigns
            // prayerTimes, so later passes of the loop read that new list.
            rv.setTextViewText(R.id.prayerTime , this.getNextPrayerTime());
        } else if ((!calcCTime.after(mn) || !calcCTime.before(lastFajr)) && !Intrinsics.areEqual(calcCTime, mn)) {
            // Only the pair whose window holds now writes anything. The window is strictly after
            // start and up to finish inclusive, so an exact start time falls to the previous pair.
            if (calcCTime.after(startTime) && calcCTime.before(finishTime) || Intrinsics.areEqual(calcCTime, finishTime)) {
                // E.g. now 1:15 pm with finish 3:45 pm gives 150 min: minutes 30, hour 150/60 = 2,
                // shown as "2 Hour and 30 Min Remaining".
                diff = finishTime.getTime() - calcCTime.getTime();
                minutes = diff / 60000L % 60;
                // Hours wrap at 12 here, not 24 as in the other two cases.
                hour = diff / 3600000L % 12;
                // For i == 5 the finish is index 0, so the entry named and shown is index 0.
                if (i != 5) {
                    if ((int) hour == 0){
                        rv.setTextViewText(R.id.rTime ,minutes + " Min Remaining");
                        if ((int) minutes == 0) {
                            rv.setTextViewText(R.id.rTime ,"Notification for " + this.timeNames.get(i + 1));
                        }
                    } else {
                        rv.setTextViewText(R.id.rTime ,hour + " Hour and " + minutes + " Min Remaining");
                    }
                    // Names the entry at i+1, whose time closes this window.
                    rv.setTextViewText(R.id.prayerName ,this.timeNames.get(i + 1));
                    rv.setTextViewText(R.id.prayerTime , this.prayerTimes.get(i + 1));
                } else {
                    if ((int) hour == 0) {
                        rv.setTextViewText(R.id.rTime ,minutes + " Min Remaining");
                        if ((int) minutes == 0) {
                            rv.setTextViewText(R.id.rTime ,"Notification for " + this.timeNames.get(0));
                        }
                    } else {
                        rv.setTextViewText(R.id.rTime ,hour + " Hour and " + minutes + " Min Remaining");
                    }
                    rv.setTextViewText(R.id.prayerName ,this.timeNames.get(0));
                    rv.setTextViewText(R.id.prayerTime ,this.prayerTimes.get(0));
                }
            }
        } else {
            // Third case: from midnight inclusive until index 0. E.g. now 3:30 am with index 0 at
            // 5:00 am gives 90 min, shown as "1 Hour and 30 Min Remaining".
            diff = lastFajr.getTime() - calcCTime.getTime();
            minutes = diff / 60000L % 60;
            hour = diff / 3600000L % 24;
            if ((int) hour == 0) {
                rv.setTextViewText(R.id.rTime ,minutes + " Min Remaining");
                if ((int) minutes == 0) {
                    rv.setTextViewText(R.id.rTime ,"Notification for " + this.timeNames.get(i + 1));
                }
            } else {
                rv.setTextViewText(R.id.rTime ,hour + " Hour and " + minutes + " Min Remaining");
            }
            // Names index 0 whatever i is, because that is the entry being counted down to.
            rv.setTextViewText(R.id.prayerName ,this.timeNames.get(0));
            rv.setTextViewText(R.id.prayerTime , this.prayerTimes.get(0));
        }
    }
    /**
     * Rebuilds the PrayTime setup that updateViews uses from the stored preferences and returns
     * index 0 of today's list. Along the way it writes "dname" and "position" again. It also
     * reassigns prayerTimes with the full list, index 4 not removed.
     */
    private String getNextPrayerTime() {
        Date now = new Date();
        PrayTime prayers = new PrayTime();
        // No "0.00" check here: the only caller runs inside updateViews after that check has
        // passed.
        double latitude = Double.parseDouble(this.sharedPreferences.getString("lat", "0.00").toString());
        double longitude = Double.parseDouble(this.sharedPreferences.getString("lon", "0.00").toString());

        prayers.setTimeFormat(prayers.format12h);
        prayers.setAsrMode(Intrinsics.areEqual(sharedPreferences.getString("dname2", "Shafii"), "Shafii") ? prayers.asrShafii : prayers.asrHanafi);
        int adjustment = Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "AngleBased") ? prayers.angleBasedRule : (Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "None") ? prayers.noAdjustmentRule : (Intrinsics.areEqual(sharedPreferences.getString("dname3", "AngleBased"), "MidNight") ? prayers.halfNightRule : prayers.oneSeventhRule));
        prayers.setHighLatRule(adjustment);
        // Same country-to-method chain as in updateViews, kept in step by hand; if the two
        // diverge, the countdown and the displayed time come from different settings.
        if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United Arab Emirates") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Oman")) {
            if (Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Qatar")) {
                prayers.setActiveCalcMethod(prayers.methodDubai);
                SharedPreferences.Editor nine = this.sharedPreferences.edit();

                nine.putString("dname", "Dubai");
                nine.putInt("position", 9);
                nine.apply();
                prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
            } else if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "China") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Japan") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Korea") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Taiwan")) {
                if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Australia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United Kingdom")) {
                    if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Egypt") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Africa") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Syria") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Lebanon")) {
                        if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Indonesia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Malaysia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Singapore")) {
                            if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "United States") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Canada")) {
                                if (Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "France")) {
                                    prayers.setActiveCalcMethod(prayers.methodFrance);
                                    SharedPreferences.Editor eight1 = this.sharedPreferences.edit();

                                    eight1.putString("dname", "France");
                                    eight1.putInt("position", 8);
                                    eight1.apply();
                                    prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                                } else if (!Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Saudi Arabia") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Bahrain") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Kuwait") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Yemen") && !Intrinsics.areEqual(this.sharedPreferences.getString("countryName", ""), "Jordan")) {
                                    // In this fallback branch only, an "adminArea" of Kerala
                                    // selects the non-zero offset set below; any other area gets
                                    // zeros.
                                    prayers.setActiveCalcMethod(prayers.methodKarachi);
                                    SharedPreferences.Editor nine1 = this.sharedPreferences.edit();

                                    nine1.putString("dname", "Karachi");
                                    nine1.putInt("position", 0);
                                    nine1.apply();
                                    // Kerala gets its own per-prayer minute offsets
                                    prayers.setOffsets(Intrinsics.areEqual(this.sharedPreferences.getString("adminArea", "").toString(), "Kerala")
                                            ? new int[]{-7, 0, 3, 3, 3, 3, 3}
                                            : new int[]{0, 0, 0, 0, 0, 0, 0});
                                } else {
                                    prayers.setActiveCalcMethod(prayers.methodMakkah);
                                    SharedPreferences.Editor four1 = this.sharedPreferences.edit();

                                    four1.putString("dname", "Makkah");
                                    four1.putInt("position", 4);
                                    four1.apply();
                                    prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                                }
                            } else {
                                prayers.setActiveCalcMethod(prayers.methodIsna);
                                SharedPreferences.Editor eleven1 = this.sharedPreferences.edit();

                                eleven1.putString("dname", "ISNA");
                                eleven1.putInt("position", 2);
                                eleven1.apply();
                                prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                            }
                        } else {
                            prayers.setActiveCalcMethod(prayers.methodIms);
                            SharedPreferences.Editor six1 = this.sharedPreferences.edit();

                            six1.putString("dname", "IMS");
                            six1.putInt("position", 10);
                            six1.apply();
                            prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                        }
                    } else {
                        prayers.setActiveCalcMethod(prayers.methodEgypt);
                        SharedPreferences.Editor five1 = this.sharedPreferences.edit();

                        five1.putString("dname", "Egypt");
                        five1.putInt("position", 5);
                        five1.apply();
                        prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                    }
                } else {
                    prayers.setActiveCalcMethod(prayers.methodMwl);
                    SharedPreferences.Editor three1 = this.sharedPreferences.edit();

                    three1.putString("dname", "MWL");
                    three1.putInt("position", 3);
                    three1.apply();
                    prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
                }
            } else {
                prayers.setActiveCalcMethod(prayers.methodMwl);
                SharedPreferences.Editor six2 = this.sharedPreferences.edit();

                six2.putString("dname", "MWL");
                six2.putInt("position", 3);
                six2.apply();
                prayers.setOffsets((new int[]{0, 0, 0, 0, 0, 0, 0}));
            }
        } else {
            prayers.setActiveCalcMethod(prayers.methodKarachi);
            SharedPreferences.Editor nine2 = this.sharedPreferences.edit();

            nine2.putString("dname", "Karachi");
            nine2.putInt("position", 0);
            nine2.apply();
            // Same United Arab Emirates and Oman offsets as in updateViews.
            prayers.setOffsets((new int[]{3, -3, 3, 3, 3, 3, 3}));
        }

        Calendar cal = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cal, "cal");
        cal.setTime(now);
        TimeZone tz = TimeZone.getDefault();
        double offset = tz.getOffset(now.getTime());
        double offsetFromUtc = offset / 3600000;
        // The date comes from a fresh Date, so a call made just after midnight yields the new
        // day's list rather than the one updateViews computed.
        this.prayerTimes = prayers.getPrayerTimesForDate(cal, latitude, longitude, offsetFromUtc);
        Intrinsics.checkExpressionValueIsNotNull(this.prayerTimes, "prayers.getPrayerTimes(c\u2026longitude, offsetFromUtc)");
        // Index 0 of this unmodified list is the same position the caller names through
        // timeNames.get(0).
        String nextTime = this.prayerTimes.get(0);
        Intrinsics.checkExpressionValueIsNotNull(nextTime, "prayerTimes[0]");
        return nextTime;
    }
}
