/*
 * Plain holder for one step page's picture resource id, text and audio resource id. Serializable
 * lets it travel in a fragment's arguments Bundle. Ids left unset stay 0 and the text stays null.
 */
package com.veldania.niskaaram.model;

import java.io.Serializable;

/**
 * One step page: its picture, its text and its recitation. Passed to TabFragment under "objkey".
 */
public class PrayerObject implements Serializable {

    private int imageResource;
    private String description;
    private int audioResource;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAudioResource() {
        return audioResource;
    }

    public void setAudioResource(int audioResource) {
        this.audioResource = audioResource;
    }
}
