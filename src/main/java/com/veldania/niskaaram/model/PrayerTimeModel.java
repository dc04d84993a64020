package com.veldania.niskaaram.model;

/**
 * One row of the prayer times list: the prayer's name and its time.
 */
public class PrayerTimeModel {

    private String title;
    private String time;

    public PrayerTimeModel(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
