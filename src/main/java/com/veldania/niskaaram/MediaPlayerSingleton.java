/*
 * Provides one lazily created MediaPlayer shared through getInstance; the synchronized check stops
 * two threads calling it first from each creating a player.
 */
package com.veldania.niskaaram;

import android.media.MediaPlayer;

public class MediaPlayerSingleton extends MediaPlayer {

    private static MediaPlayerSingleton instance;

    private MediaPlayerSingleton() {
        super();
    }

    public static synchronized MediaPlayerSingleton getInstance() {
        if (instance == null) {
            instance = new MediaPlayerSingleton();
        }
        return instance;
    }

}
