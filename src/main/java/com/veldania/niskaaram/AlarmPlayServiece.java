/*
 * Plays the prayer alarm's tune and shows its notification on a start action, and ends both on a
 * stop action. On start it reads the tune name from the "kloffers" preferences and resets the
 * player shared through MediaPlayerSingleton. Unless the tune is "None", it loads the raw resource
 * and starts it. It then posts a notification whose delete intent and Stop action both broadcast
 * to MyBroadcastReceiver. On stop it resets that same player, cancels the notification by its
 * fixed id and stops the service.
 */
package com.veldania.niskaaram;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;

/**
 * On ACTION_START plays the tune chosen in Settings ("dname4": Beep, Azan or None) and shows the
 * prayer's notification, whose dismissal or Stop action reaches MyBroadcastReceiver. On
 * ACTION_STOP stops the tune, removes the notification and stops itself.
 */
public class AlarmPlayServiece extends Service {

    /**
     * Fixed id shared by notify on start and cancel on stop, so a second start replaces the shown
     * notification instead of adding one.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Used both to create the channel on Android O and later and to build the notification, so the
     * two must match.
     */
    private static final String CHANNEL_ID = "prayer_alarm";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaPlayerSingleton player = MediaPlayerSingleton.getInstance();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Actions are compared as full strings; a null intent or any other action does nothing and
        // just returns START_NOT_STICKY.
        if (intent != null && "com.apps.myapplication.action.ACTION_START".equals(intent.getAction())) {
            // "Beep" applies when no tune was ever stored.
            String tune = getSharedPreferences("kloffers", MODE_PRIVATE).getString("dname4", "Beep");
            // Reset stops any tune still playing from an earlier alarm and returns the player to
            // the idle state, where setDataSource is allowed.
            player.reset();
            if (!"None".equals(tune)) {
                // Any stored value other than "Azan" plays the beep.
                int tuneId = "Azan".equals(tune) ? R.raw.azan : R.raw.beep;
                try {
                    player.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + tuneId));
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    // A load failure is only logged; the notification is still posted below.
                    Log.d("alarm", e.toString());
                }
            }
            // One PendingIntent serves both as the swipe-away delete intent and as the Stop
            // button.
            PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, MyBroadcastReceiver.class), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Prayer alarms", NotificationManager.IMPORTANCE_HIGH));
            }
            String name = intent.getStringExtra("namer");
            manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(name != null ? name : "Prayer time")
                    .setContentText(intent.getStringExtra("timer"))
                    .setDeleteIntent(stop)
                    .addAction(0, "Stop", stop)
                    .build());
        } else if (intent != null && "com.apps.myapplication.action.ACTION_STOP".equals(intent.getAction())) {
            // Reset, not release, keeps the shared player usable by the next alarm.
            player.reset();
            manager.cancel(NOTIFICATION_ID);
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
