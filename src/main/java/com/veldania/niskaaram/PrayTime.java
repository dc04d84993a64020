/*
 * Computes the seven daily times (Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha) for a date and
 * place and returns them as text. getPrayerTimes stores latitude, longitude, time zone and a
 * longitude-shifted Julian date in fields. computePrayerTimes then refines fixed guesses with
 * computeTimes, which samples sunPosition at each guessed moment. tuneTimes moves results into the
 * time zone and applies the method and high-latitude rules, applyOffsets adds per-time minutes,
 * and formatTimes renders them. Method, Asr mode, rule and format are read from fields, so set
 * them before the call.
 */
package com.veldania.niskaaram;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PrayTime{
    /**
     * Compared against format12h, format12hNoSuffix and rawFormat in formatTimes; any other value,
     * including the default format24h, prints as 24-hour text.
     */
    public int timeFormat;
    /**
     * Added to 1 to form the Asr shadow factor, so 0 (the asrShafii value) gives factor 1 and 1
     * (the asrHanafi value) gives factor 2.
     */
    public int asrMode;
    /**
     * Minutes added to Dhuhr in tuneTimes; 5 moves it 5/60 = 0.0833 hours later.
     */
    public int dhuhrOffset;
    /**
     * Compared with halfNightRule, oneSeventhRule and angleBasedRule in nightFraction to choose
     * the share of the night.
     */
    public int highLatRule;
    /**
     * Key into methodParams; a value with no entry makes the lookups in computeTimes and tuneTimes
     * yield null and throw NullPointerException.
     */
    public int activeCalcMethod;
    public int noAdjustmentRule;

    // ID Indexed methods
    public int methodIsna;
    public int methodKarachi;
    public int methodJafari;
    public int methodMwl;
    public int methodMakkah;
    public int methodEgypt;
    public int methodTehran;
    public int methodIms;
    public int methodFrance;
    public int methodQatar;
    public int methodDubai;
    public int asrHanafi;

    // time format
    public int format24h;
    public int format12h;
    public int format12hNoSuffix;
    public int rawFormat;

    // high latitude adjustment rules
    public int halfNightRule;
    public int oneSeventhRule;
    public int angleBasedRule;

    public int asrShafii;

    /**
     * Hours from UTC, possibly fractional such as 5.5; tuneTimes combines it with longitude/15.
     */
    public double timeZone;
    public double longitude;
    public double latitude;
    /**
     * Minutes added to each of the seven times after every other rule, in the order of timeNames;
     * setOffsets copies into this array.
     */
    public int[] offsets ={0,0,0,0,0,0,0};
    public ArrayList<String> timeNames;
    public String noTimeText;
    /**
     * Julian date of the day, already moved by longitude in getPrayerTimes; computeTimes,
     * computeMidday and computeAngleTime add a day fraction to it, so it must be set before
     * computePrayerTimes.
     */
    public double julianDate;
    /**
     * Number of refinement passes in computePrayerTimes; each pass feeds its times back as the
     * next guesses.
     */
    public int iterations;
    /**
     * Per method: {Fajr angle, Maghrib flag, Maghrib value, Isha flag, Isha value}; a flag of 1
     * makes the following value minutes, 0 makes it an angle below the horizon.
     */
    public HashMap<Integer,double[]> methodParams;

    /**
     * The method ids set here are the keys of methodParams. Changing an id later through its
     * setter does not re-key the map. activeCalcMethod defaults to 0, which is Jafari.
     */
    public PrayTime(){
        setAsrMode(0);
        setDhuhrOffset(0);
        // The default is 1, the half-night rule. The high-latitude step is skipped only when
        // highLatRule equals noAdjustmentRule.
        setHighLatRule(1);
        setTimeFormat(0);
        setMethodJafari(0);
        setMethodKarachi(1);
        setMethodIsna(2);
        setMethodMwl(3);
        setMethodMakkah(4);
        setMethodEgypt(5);
        setMethodTehran(6);
        setMethodIms(7);
        setMethodFrance(8);
        setMethodQatar(9);
        setMethodDubai(10);
        setAsrShafii(0);
        setAsrHanafi(1);
        setNoAdjustmentRule(0);

        // None of these ids equals noAdjustmentRule (0), so each of them enables applyHighLatRules
        // in tuneTimes.
        setHalfNightRule(1);
        setOneSeventhRule(2);
        setAngleBasedRule(3);
        // format
        setFormat24h(0);
        setFormat12h(1);
        setFormat12hNoSuffix(2);
        setRawFormat(3);

        // Same order as the seven slots of every times array, index 0 Fajr through index 6 Isha.
        timeNames = new ArrayList<String>();
        timeNames.add("Fajr");
        timeNames.add("Sunrise");
        timeNames.add("Dhuhr");
        timeNames.add("Asr");
        timeNames.add("Sunset");
        timeNames.add("Maghrib");
        timeNames.add("Isha");
        // Returned by the formatters for a time that came out NaN, such as when the sun never
        // reaches the requested angle.
        noTimeText = "-----";

        setIterations(1);

        methodParams = new HashMap<Integer,double[]>();
        // Jafari: Fajr at 16 degrees, Maghrib when the sun is 4 degrees below the horizon, Isha at
        // 14 degrees.
        methodParams.put(getMethodJafari(), new double[]{16,0,4,0,14});
        methodParams.put(getMethodKarachi(), new double[]{18,1,0,0,18});
        methodParams.put(getMethodIsna(), new double[]{15,1,0,0,15});
        methodParams.put(getMethodMwl(), new double[]{18,1,0,0,17});
        // Makkah: Isha flag 1 with value 90, so tuneTimes puts Isha 90 minutes after Maghrib,
        // which is sunset plus 0 minutes.
        methodParams.put(getMethodMakkah(), new double[]{18.5,1,0,1,90});
        methodParams.put(getMethodEgypt(), new double[]{19.5,1,0,0,17.5});
        methodParams.put(getMethodTehran(), new double[]{17.7, 0, 4.5, 0, 14});
        methodParams.put(getMethodIms(), new double[]{20, 0, 0, 0, 18});
        methodParams.put(getMethodFrance(), new double[]{12, 1, 0, 0, 12});
        methodParams.put(getMethodQatar(), new double[]{18, 1, 1, 1, 90});
        methodParams.put(getMethodDubai(), new double[]{18,0 , 1, 1, 90});
    }

    /**
     * Limits Fajr, Maghrib and Isha to a share of the night between sunset (index 4) and the next
     * sunrise (index 1); a time is replaced when it is NaN or lies further from its anchor than
     * its share. Example with the half-night rule: sunset 20.0 and sunrise 4.0 give night 8.0 and
     * share 4.0, so a Fajr of 23.5, 4.5 hours before sunrise, becomes 0.0. Results may fall below
     * 0 or above 24; the formatters wrap them.
     */
    private double[] applyHighLatRules(double[] times){
        double night = timeDiff(times[4], times[1]);

        // Under the angle-based rule Fajr's share comes from the method's Fajr angle: 18 gives 0.3
        // of the night.
        double fajrAdjust = nightFraction(methodParams.get(getActiveCalcMethod())[0]) * night;

        if(Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > fajrAdjust){
            times[0] = times[1] - fajrAdjust;
        }

        // When Isha is given in minutes (flag 1) there is no angle, so 18 degrees is used; Isha is
        // measured forward from sunset.
        double ishaAdjust = nightFraction(methodParams.get(getActiveCalcMethod())[3] == 0 ?
                methodParams.get(getActiveCalcMethod())[4] : 18) * night;

        if(Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > ishaAdjust){
            times[6] = times[4] + ishaAdjust;
        }

        // Likewise a Maghrib given in minutes falls back to 4 degrees.
        double maghribAdjust = nightFraction(methodParams.get(getActiveCalcMethod())[1] == 0 ?
                methodParams.get(getActiveCalcMethod())[2] : 4) * night;

        if(Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > maghribAdjust){
            times[5] = times[4] + maghribAdjust;
        }

        return times;
    }

    public int getMethodFrance() {
        return methodFrance;
    }

    public void setMethodFrance(int methodFrance) {
        this.methodFrance = methodFrance;
    }


    public double toRadians(double d){
        return (d * Math.PI)/180;
    }

    /**
     * Finds when an object's shadow equals factor times its length plus its noon shadow: the sun's
     * altitude is arccot(factor + tan|latitude - declination|), passed negated because
     * computeAngleTime treats positive angles as below the horizon. Example: latitude equal to
     * declination with factor 1 gives arccot(1) = 45 degrees above the horizon, after noon.
     */
    public double computeTimeByAngle(double angle, double time){
        double declination = sunDeclination(getJulianDate() + time);

        return computeAngleTime(-arccotDeg(angle + tanDeg(Math.abs(getLatitude()-declination))), time);
    }

    /**
     * Gregorian date to Julian date at midnight UT; January and February count as months 13 and 14
     * of the previous year, and b is the Gregorian century correction. Example 2000-01-01: year
     * 1999, month 13, a = 19, b = -13, giving 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
     */
    public double toJulianDate(int year, int month, int day){
        if(month <= 2){
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year/100.0);
        double b = 2-a+Math.floor(a/4);
        return Math.floor(365.25*(year+4716))+Math.floor(30.6001*(month+1))+day+b-1524.5;
    }

    /**
     * 12-hour text with or without an am/pm suffix. Half a minute is added before flooring so
     * minutes round to nearest, and normalizeHours wraps values outside 0 to 24. Example: 13.7583
     * becomes 13.7667, hour 13, minutes 46, suffix pm, hour (13 + 11) % 12 + 1 = 1, giving 01:46
     * pm; hour 0 becomes 12 am.
     */
    public String formatTime(double time, boolean noSuffix){
        if(Double.isNaN(time)){
            return noTimeText;
        }

        double adjusted = normalizeHours(time + 0.5/60);
        int hour = (int)Math.floor(adjusted);
        double mins = Math.floor((adjusted - hour)*60);
        // The suffix must come from the 0 to 23 hour before the next line maps it to 1 to 12.
        String suffix = hour >= 12 ? " pm" : " am";
        hour = (hour + 12 - 1) % 12 + 1; // Make hour 12-hour format

        // Each branch pads a single-digit hour or minute with a leading zero.
        if(noSuffix){
            if(hour >=0 && hour <= 9 && mins >= 0 && mins <= 9){
                return "0" + hour + ":" + "0" + Math.round(mins);
            }else if(hour >= 0 && hour <= 9){
                return "0" + hour + ":" + Math.round(mins);
            }else if(mins < 0 || mins > 9){
                return hour + ":" + Math.round(mins);
            }else{
                return hour + ":" + "0" + Math.round(mins);
            }
        }else{
            if(hour >=0 && hour <= 9 && mins >= 0 && mins <= 9){
                return "0" + hour + ":" + "0" + Math.round(mins) + suffix;
            }else if(hour >= 0 && hour <= 9){
                return "0" + hour + ":" + Math.round(mins) + suffix;
            }else if(mins < 0 || mins > 9){
                return hour + ":" + Math.round(mins) + suffix;
            }else{
                return hour + ":" + "0" + Math.round(mins) + suffix;
            }
        }
    }

    /**
     * The guesses are refined getIterations() times; with a value below 1 the loop does not run
     * and the guesses themselves are tuned and formatted. Latitude, longitude, timeZone and
     * julianDate must already be set, as getPrayerTimes does.
     */
    public ArrayList<String> computePrayerTimes(){
        // Rough hours for the seven times; each guess only chooses the moment at which the sun's
        // position is sampled.
        double[] times = new double[] {5, 6, 12, 13, 18, 18, 18};
        for(int i = 1;i <= getIterations();i++){
            times = computeTimes(times);
        }

        // tuneTimes shifts to the time zone and applies the method and high-latitude rules first,
        // so user offsets are added on top of the final rule-based times.
        times = applyOffsets(tuneTimes(times));
        return formatTimes(times);
    }

    /**
     * Stores its arguments in fields, so the instance keeps the last place and date after the
     * call.
     */
    public ArrayList<String> getPrayerTimes(int year, int month, int day, double latitude, double longitude, double timeZone){
        setLatitude(latitude);
        setLongitude(longitude);
        setTimeZone(timeZone);
        setJulianDate(toJulianDate(year, month, day));
        // Moves the date by longitude expressed in days: degrees / 15 gives hours and / 24 gives
        // days, so longitude 90 subtracts 0.25.
        setJulianDate(getJulianDate() - (longitude/(15 * 24)));
        return computePrayerTimes();
    }

    public ArrayList<String> getPrayerTimesForDate(Calendar calendar, double latitude, double longitude, double timeZone){
        // Calendar.MONTH counts from 0, hence the + 1.
        return getPrayerTimes(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), latitude, longitude, timeZone);
    }

    public void setHighLatRule(int rule){
        highLatRule = rule;
    }

    /**
     * Copies minute values index by index; a shorter array leaves later offsets unchanged and one
     * longer than 7 throws ArrayIndexOutOfBoundsException.
     */
    public void setOffsets(int[] offsets){
        for(int i=0;i<offsets.length;i++){
            this.offsets[i] = offsets[i];
        }
    }

    public double[] tuneTimes(double[] times){
        for(int i = 0;i < times.length;i++){
            // Converts the computed times to the requested zone by adding timeZone - longitude/15;
            // timeZone 5.5 with longitude 76.5 adds 0.4 hours.
            times[i] = times[i] + (getTimeZone() - (getLongitude()/15));
        }

        times[2] = times[2] + (getDhuhrOffset()/60.0);
        // A Maghrib flag of 1 replaces the angle-based Maghrib with sunset plus the value in
        // minutes.
        if(methodParams.get(getActiveCalcMethod())[1] == 1){
            times[5] = times[4] + methodParams.get(getActiveCalcMethod())[2]/60;
        }
        // Isha in minutes counts from the Maghrib just set, so this step must follow the Maghrib
        // step; 90 gives Maghrib + 1.5 hours.
        if(methodParams.get(getActiveCalcMethod())[3] == 1){
            times[6] = times[5] + methodParams.get(getActiveCalcMethod())[4]/60;
        }
        if(getHighLatRule() != getNoAdjustmentRule()){
            times = applyHighLatRules(times);
        }

        return times;
    }

    /**
     * Solar noon in hours: 12 minus the equation of time at the sampled moment, wrapped into 0 to
     * 24; time is a fraction of a day.
     */
    public double computeMidday(double time){
        return normalizeHours(12 - equationOfTime(getJulianDate() + time));
    }

    /**
     * Solves the hour angle t = acos((-sin(angle) - sin(dec) sin(lat)) / (cos(dec) cos(lat))) / 15
     * hours. Angles over 90, such as Fajr as 180 - angle and sunrise as 179.167, give a time
     * before noon, all others after it, which is why sunset uses 0.833. When the acos argument is
     * outside -1 to 1 the sun never reaches the angle and the result is NaN.
     */
    public double computeAngleTime(double angle, double time){
        double declination = sunDeclination(getJulianDate() + time);
        double noon = computeMidday(time);
        double t = acosDeg((-sinDeg(angle) - sinDeg(declination) * sinDeg(getLatitude()))/(cosDeg(declination)*cosDeg(getLatitude())))/15;
        return noon + (angle > 90 ? -t : t);
    }

    public int getHighLatRule(){
        return this.highLatRule;
    }

    /**
     * Raw format returns every double as text with no wrapping or rounding; otherwise exactly
     * seven entries are formatted, 12-hour with suffix, 12-hour without, or 24-hour for any other
     * timeFormat.
     */
    public ArrayList<String> formatTimes(double[] times){
        ArrayList<String> result = new ArrayList<String>();

        if(getTimeFormat() == getRawFormat()){
            for(double time : times){
                result.add(String.valueOf(time));
            }
        }else{
            for(int i = 0;i < 7;i++){
                result.add(getTimeFormat() == getFormat12h() ? formatTime(times[i], false) : getTimeFormat() == getFormat12hNoSuffix() ? formatTime(times[i], true) : formatPlainTime(times[i]));
            }
        }
        return result;
    }

    public void setAngleBasedRule(int angleBasedRule){
        this.angleBasedRule = angleBasedRule;
    }

    public double acosDeg(double d){
        return radToDeg(Math.acos(d));
    }

    public double atan2Deg(double d, double e){
        return radToDeg(Math.atan2(d, e));
    }

    public int getAsrMode(){
        return asrMode;
    }

    public void setAsrMode(int mode){
        this.asrMode = mode;
    }

    /**
     * One refinement pass: toFraction divides the given array by 24 in place, changing the
     * caller's array, and each slot is recomputed at its own sampled moment. Maghrib and Isha are
     * solved as angles even when the method gives minutes; tuneTimes replaces those results.
     */
    public double[] computeTimes(double[] times){
        double[] t = toFraction(times);
        double[] computedTimes = new double[]{computeAngleTime(180 - methodParams.get(getActiveCalcMethod())[0], t[0]),
                computeAngleTime(179.167, t[1]),
                computeMidday(t[2]),
                computeTimeByAngle(getAsrMode() + 1, t[3]),
                computeAngleTime(0.833, t[4]),
                computeAngleTime(methodParams.get(getActiveCalcMethod())[2], t[5]),
                computeAngleTime(methodParams.get(getActiveCalcMethod())[4], t[6])};
        return computedTimes;
    }

    /**
     * atan2(1, d) is the arccotangent in degrees, between 0 and 90 for d > 0.
     */
    public double arccotDeg(double d){
        return radToDeg(Math.atan2(1,d));
    }

    /**
     * Forward distance from time1 to time2 on a 24-hour clock: timeDiff(20, 4) = 8.
     */
    public double timeDiff(double time1, double time2){
        return normalizeHours(time2 - time1);
    }

    public int getActiveCalcMethod(){
        return activeCalcMethod;
    }

    public void setActiveCalcMethod(int method){
        this.activeCalcMethod = method;
    }

    /**
     * Hours to fractions of a day, in place on the first seven entries: 6 becomes 0.25.
     */
    public double[] toFraction(double[] times){
        for(int i=0;i<7;i++){
            times[i] = times[i] / 24;
        }
        return times;
    }

    public double asinDeg(double d){
        return radToDeg(Math.asin(d));
    }

    public int getMethodIms(){
        return methodIms;
    }

    public void setMethodIms(int method){
        this.methodIms = method;
    }

    /**
     * Offsets are minutes, so 10 adds 10/60 hours; times may not have more entries than offsets.
     */
    public double[] applyOffsets(double[] times){
        for(int i = 0;i<times.length;i++){
            times[i] = times[i] + (offsets[i]/60.0);
        }
        return times;
    }

    public double cosDeg(double d){
        return Math.cos(toRadians(d));
    }

    public int getDhuhrOffset(){
        return dhuhrOffset;
    }

    public void setDhuhrOffset(int offset){
        this.dhuhrOffset = offset;
    }

    public double sinDeg(double d){
        return Math.sin(toRadians(d));
    }

    public int getMethodDubai(){
        return methodDubai;
    }

    public void setMethodDubai(int method){
        this.methodDubai = method;
    }

    public double tanDeg(double d){
        return Math.tan(toRadians(d));
    }

    public int getMethodEgypt(){
        return methodEgypt;
    }

    public void setMethodEgypt(int method){
        this.methodEgypt = method;
    }

    /**
     * Second entry of sunPosition, in hours.
     */
    public double equationOfTime(double julianDate){
        double[] sunPos = sunPosition(julianDate);
        return sunPos[1];
    }

    public int getRawFormat(){
        return rawFormat;
    }

    public void setRawFormat(int format){
        this.rawFormat = format;
    }

    /**
     * Wraps into 0 up to 360: -30 becomes 330 and 370 becomes 10.
     */
    public double normalizeDegrees(double value){
        double newValue = value - Math.floor(value / 360.0) * 360.0;
        return newValue < 0 ? newValue + 360 : newValue;
    }

    public int getMethodIsna(){
        return methodIsna;
    }

    public void setAsrHanafi(int method){
        this.asrHanafi = method;
    }

    public double getJulianDate(){
        return julianDate;
    }

    /**
     * Wraps hours into 0 up to 24: 25 becomes 1 and -1 becomes 23.
     */
    public double normalizeHours(double d){
        double newValue = d - Math.floor(d / 24.0) * 24.0;
        return newValue < 0 ? newValue + 24 : newValue;
    }

    public void setMethodIsna(int method){
        this.methodIsna = method;
    }

    public int getMethodJafari(){
        return methodJafari;
    }

    /**
     * 24-hour text with zero-padded hour and minute; half a minute is added so minutes round to
     * nearest, so 18.9958 gives 19:00.
     */
    public String formatPlainTime(double time){
        if(Double.isNaN(time)){
            return noTimeText;
        }

        double adjusted = normalizeHours((time + (0.5/60)));
        int hour = (int)Math.floor(adjusted);
        double minutes = Math.floor((adjusted - hour) * 60);

        if(hour >=0 && hour <= 9 && minutes >= 0 && minutes <= 9){
            return "0" + hour + ":" + "0" + Math.round(minutes);
        }else if(hour >= 0 && hour <= 9){
            return "0" + hour + ":" + Math.round(minutes);
        }else if(minutes < 0 || minutes > 9){
            return hour + ":" + Math.round(minutes);
        }else{
            return hour + ":" + "0" + Math.round(minutes);
        }
    }

    public void setMethodJafari(int method){
        this.methodJafari = method;
    }

    /**
     * Under the angle-based rule the portion of the night is the angle over 60, for
     * example 18/60 = 0.3. 0.14286 is about one seventh. Unknown rules return 0.
     */
    public double nightFraction(double time){
        if(highLatRule == angleBasedRule){
            return time/60;
        }else if(highLatRule == halfNightRule){
            return 0.5;
        }else if(highLatRule == oneSeventhRule){
            return 0.14286;
        }
        return 0;
    }

    public int getMethodKarachi(){
        return methodKarachi;
    }

    public void setMethodKarachi(int method){
        this.methodKarachi = method;
    }

    public double getLatitude(){
        return latitude;
    }

    public double radToDeg(double radians){
        return (radians*180.0)/Math.PI;
    }

    public void setMethodMwl(int method){
        this.methodMwl = method;
    }

    public double getLongitude(){
        return longitude;
    }

    public void setJulianDate(double date){
        this.julianDate = date;
    }

    public void setMethodMakkah(int method){
        this.methodMakkah = method;
    }

    public int getMethodMwl(){
        return methodMwl;
    }

    public void setLatitude(double latitude){
        this.latitude = latitude;
    }

    public void setHalfNightRule(int rule){
        this.halfNightRule = rule;
    }

    public int getMethodMakkah(){
        return methodMakkah;
    }

    public void setLongitude(double longitude){
        this.longitude = longitude;
    }

    public void setNoAdjustmentRule(int rule){
        this.noAdjustmentRule = rule;
    }

    public int getNoAdjustmentRule(){
        return noAdjustmentRule;
    }

    public void setTimeZone(double timeZone){
        this.timeZone = timeZone;
    }

    public void setIterations(int iterations){
        this.iterations = iterations;
    }

    /**
     * First entry of sunPosition, in degrees.
     */
    public double sunDeclination(double julianDate){
        double[] sunPos = sunPosition(julianDate);
        return sunPos[0];
    }

    public int getIterations(){
        return this.iterations;
    }

    /**
     * Approximate solar coordinates for a Julian date counted in days from 2451545.0: mean anomaly
     * and mean longitude give the ecliptic longitude, and with the obliquity that yields
     * declination and right ascension. Returns {declination in degrees, equation of time in
     * hours}.
     */
    public double[] sunPosition(double julianDate){
        double dayRatio = julianDate - 2451545.0;
        double meanAng = normalizeDegrees(357.529 + 0.98560028 * dayRatio);
        double meanLong = normalizeDegrees(280.459 + 0.98564736 * dayRatio);
        double sunLong = normalizeDegrees(meanLong + 1.915 * sinDeg(meanAng) + 0.020 * sinDeg(2 * meanAng));
        double obliqEcliptic = 23.439 - 0.00000036 * dayRatio;
        double declination = asinDeg(sinDeg(obliqEcliptic) * sinDeg(sunLong));
        double rightAscension = atan2Deg(cosDeg(obliqEcliptic) * sinDeg(sunLong), cosDeg(sunLong));
        // Near the 0/360 wrap the two terms can differ by about 24 hours; computeMidday absorbs
        // this with normalizeHours.
        double eqTime = meanLong/15 - normalizeHours(rightAscension/15);
        double[] sp = new double[]{declination, eqTime};
        return sp;
    }

    public void setOneSeventhRule(int rule){
        this.oneSeventhRule = rule;
    }

    public int getMethodQatar(){
        return methodQatar;
    }

    public void setMethodQatar(int method){
        this.methodQatar = method;
    }

    public int getMethodTehran(){
        return methodTehran;
    }

    public void setAsrShafii(int type){
        this.asrShafii = type;
    }

    public int getFormat12h(){
        return format12h;
    }

    public void setMethodTehran(int method){
        this.methodTehran = method;
    }

    public int getFormat12hNoSuffix(){
        return format12hNoSuffix;
    }

    public void setFormat12h(int format){
        this.format12h = format;
    }

    public int getTimeFormat(){
        return timeFormat;
    }

    public void setFormat12hNoSuffix(int format12hNoSuffix){
        this.format12hNoSuffix = format12hNoSuffix;
    }

    /**
     * Returns the field itself, so changes to the list affect this instance.
     */
    public ArrayList<String> getTimeNames(){
        return this.timeNames;
    }

    public void setFormat24h(int format24h){
        this.format24h = format24h;
    }

    public double getTimeZone(){
        return timeZone;
    }

    public void setTimeFormat(int format){
        this.timeFormat = format;
    }
}
