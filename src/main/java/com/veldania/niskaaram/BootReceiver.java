/*
 * On any broadcast it receives, sends explicit broadcasts to MyServiece and WidgetReceiver, each
 * carrying only the target class.
 */
package com.veldania.niskaaram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent(context, MyServiece.class));
        context.sendBroadcast(new Intent(context, WidgetReceiver.class));
    }
}
