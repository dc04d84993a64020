/*
 * Whatever broadcast arrives, logs a debug line and starts AlarmPlayServiece with the ACTION_STOP
 * action, ignoring the incoming intent's action and extras.
 */
package com.veldania.niskaaram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("executed", "executed");
        context.startService((new Intent(context, AlarmPlayServiece.class))
                .setAction("com.apps.myapplication.action.ACTION_STOP"));
    }
}
