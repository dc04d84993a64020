package com.veldania.niskaaram;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen widget. When the home screen asks for an update, WidgetReceiver computes the
 * next prayer and fills every placed widget.
 */
public class NewAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.sendBroadcast(new Intent(context, WidgetReceiver.class));
    }
}
