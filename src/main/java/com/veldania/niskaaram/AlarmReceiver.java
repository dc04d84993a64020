/*
 * Turns an incoming broadcast into a start request for AlarmPlayServiece, passing on the
 * broadcast's timer and namer strings along with a fixed extra and action.
 */
package com.veldania.niskaaram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AlarmPlayServiece.class);
        Intent action = serviceIntent.putExtra("extra", "alarm on").setAction("com.apps.myapplication.action.ACTION_START");
        // putExtra and setAction return the same Intent, so these extras land on serviceIntent,
        // which is the one started below.
        action.putExtra("timer", intent.getStringExtra("timer"));
        action.putExtra("namer", intent.getStringExtra("namer"));
        context.startService(serviceIntent);
    }
}
