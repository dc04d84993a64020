/*
 * Lists today's six prayer times, binds each reminder switch to a boolean in the shared
 * preferences, and opens Settings. A MyServiece is used here only as a calculator: once the
 * activity's prefs are assigned, computePrayerTimes fills its names and times. These are paired
 * index by index into PrayerTimeModel rows for the RecyclerView adapter. Each switch change stores
 * its flag and then broadcasts to MyServiece, so the alarms follow the new flags.
 */
package com.veldania.niskaaram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.veldania.niskaaram.model.PrayerTimeModel;

import java.util.ArrayList;

/**
 * Today's six prayer times, the reminder switches that MyServiece reads, and the way to Settings.
 */
public class PrayerTimeActivity extends BaseActivity {

    /**
     * Parallel to SWITCH_KEYS: the switch at index i stores under the key at index i, so both
     * arrays must keep the same length and order. The six prayer switches, Fajr to Isha, map to
     * switchal to switcha6.
     */
    private static final int[] SWITCH_IDS = {R.id.switchall, R.id.swtchAll, R.id.switchFajr, R.id.switchSunrise,
            R.id.switchDhuhr, R.id.switchAsr, R.id.switchMaghrib, R.id.switchIsha};
    private static final String[] SWITCH_KEYS = {"switchall", "swtchAll", "switchal", "switcha2",
            "switcha3", "switcha4", "switcha5", "switcha6"};

    @Override
    int getLayoutId() {
        return R.layout.activity_prayer_time;
    }

    @Override
    int getMenuItemId() {
        return R.id.prayer_time;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish closes this screen, so Back leaves only the home screen open rather than stacking
        // home on top of it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyServiece times = new MyServiece();
        // prefs must be assigned before computePrayerTimes, which works from the stored place.
        times.preferences = prefs;
        times.computePrayerTimes();
        RVAdapterCommercial adapter = new RVAdapterCommercial();
        adapter.prayerTimes = new ArrayList<>();
        // names and prayerTimes are read at the same index, so the two lists must be the same
        // length.
        for (int i = 0; i < times.prayerTimes.size(); i++) {
            adapter.prayerTimes.add(new PrayerTimeModel(times.names.get(i), times.prayerTimes.get(i)));
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.prayerList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            final String key = SWITCH_KEYS[i];
            Switch reminder = (Switch) findViewById(SWITCH_IDS[i]);
            // A switch with no stored flag shows as off.
            reminder.setChecked(prefs.getBoolean(key, false));
            reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // key is final, so each listener keeps its own iteration's key; the broadcast
                    // comes after the write so MyServiece sees the new flag.
                    prefs.edit().putBoolean(key, checked).apply();
                    sendBroadcast(new Intent(PrayerTimeActivity.this, MyServiece.class));
                }
            });
        }
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrayerTimeActivity.this, SettingsActivity.class));
            }
        });
    }
}
