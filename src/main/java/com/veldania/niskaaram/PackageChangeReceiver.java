/*
 * On any broadcast it receives, sends one explicit broadcast to MyServiece, whose onReceive
 * rebuilds the prayer alarms, and another to WidgetReceiver.
 */
package com.veldania.niskaaram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    public PackageChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, MyServiece.class);
        context.sendBroadcast(i);
        Intent appWidgetIntent = new Intent(context,WidgetReceiver.class);
        context.sendBroadcast(appWidgetIntent);
    }
}
