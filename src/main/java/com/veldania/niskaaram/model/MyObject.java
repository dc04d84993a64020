package com.veldania.niskaaram.model;

/**
 * One card of the steps list: the step's text and its picture.
 */
public class MyObject {

    private String title;
    private int imageResId;

    public MyObject(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
