package com.veldania.niskaaram;

import android.media.MediaPlayer;

/**
 * The constructor is private, so only code inside this class can create instances.
 */
public class MediaPlayerSingleton extends MediaPlayer {

    private MediaPlayerSingleton() {
        super();
    }


}
