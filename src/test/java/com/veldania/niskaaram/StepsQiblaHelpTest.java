/*
 * Exercises three screens through Robolectric: the step pager and card list in MainActivity, the
 * qibla compass fragment in QiblaActivity, and HelpActivity's share, up and report actions. Each
 * test builds its activity with setup(), then acts through clicks, menu items or sensor callbacks.
 * Where results are posted it runs the main looper, then checks views, started intents, the
 * created media player or dialogs. The qibla test registers the shadow sensors and stores the
 * place before building the activity, because setup() already runs its creation and first resume.
 */
package com.veldania.niskaaram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.niskaaram.model.InstructionsActivity;
import com.veldania.niskaaram.model.PrayerObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Legacy graphics mode is needed because the typeface check extracts a ShadowLegacyTypeface, which
 * exists only in that mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StepsQiblaHelpTest {

    @Test
    public void stepsPagerListsStepsPlaysRecitationAndMovesOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Thirteen pages are expected: HOME plus twelve steps, titled "STEP 1" to "STEP 12", with
        // one tab for each.
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals("HOME", pager.getAdapter().getPageTitle(0));
        assertEquals("STEP 12", pager.getAdapter().getPageTitle(12));
        assertEquals(13, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());

        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        TextView title = first.itemView.findViewById(R.id.text);
        assertEquals(main.getString(R.string.step1), title.getText().toString());
        // The legacy typeface shadow keeps the family name it was created from, here the font
        // file's name.
        ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
        assertEquals("meera.ttf", font.getFontDescription().getFamilyName());
        ImageView picture = first.itemView.findViewById(R.id.image);
        // Up to ten Host.settle rounds are given for the card image to appear, stopping as soon as
        // it does.
        for (int i = 0; i < 10 && picture.getDrawable() == null; i++) {
            Host.settle();
        }
        assertTrue(picture.getDrawable() != null);
        // Only the last card shows the end label, also on a holder recycled from it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 11);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.adjest).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.adjest).getVisibility());

        View fab = main.findViewById(R.id.fab);
        for (int i = 0; i < 3; i++) {
            fab.performClick();
        }
        // Each fab click moves the pager one page forward, so three clicks go from 0 to 3.
        assertEquals(3, pager.getCurrentItem());
        // Idling lets the pager create and attach the fragment for page 3 before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // "STEP 3" shows the third step.
        PrayerObject step = main.prayerObjects.get(2);
        View page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
        assertEquals(step.getDescription(), ((TextView) page.findViewById(R.id.stepText)).getText().toString());
        assertEquals(step.getImageResource(), shadowOf(((ImageView) page.findViewById(R.id.stepImage))
                .getDrawable()).getCreatedFromResId());

        // ShadowMediaPlayer only knows sources registered with media info; this one gets a 1000 ms
        // duration and no preparation delay, so the player can prepare and start at once.
        DataSource audio = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + step.getAudioResource());
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] made = new MediaPlayer[1];
        // The create listener captures the player that the play button makes; if none is made,
        // made[0] stays null and the next check throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
        page.findViewById(R.id.play).performClick();
        assertTrue(made[0].isPlaying());
        assertEquals(audio, ((ShadowMediaPlayer) Shadow.extract(made[0])).getDataSource());

        main.findViewById(R.id.image).performClick();
        assertEquals(InstructionsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qiblaShowsPlaceBearingAndCalibrationWarning() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(magnetometer);
        // London's coordinates, which the bearing check below uses again.
        Host.storePlace(51.5074, -0.1278, "London", "England", "United Kingdom");

        ActivityController<QiblaActivity> controller = Robolectric.buildActivity(QiblaActivity.class).setup();
        // Pausing and resuming again re-runs sensor registration, and the check that exactly one
        // listener is left confirms nothing is registered twice.
        controller.pause().resume();
        QiblaActivity qibla = controller.get();
        ViewGroup root = (ViewGroup) qibla.getSupportFragmentManager().findFragmentById(R.id.framLayout).getView();
        assertEquals("London, England, United Kingdom",
                ((TextView) root.findViewById(R.id.location)).getText().toString().trim());
        // The expected bearing comes from the same calculator and must match exactly, with a delta
        // of 0.
        float bearing = (float) QiblaCalculator.calculateQiblaDirection(51.5074, -0.1278);
        int dials = 0;
        // Only direct children of the fragment's root are searched, and exactly one CompassSurface
        // must be among them.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CompassSurface) {
                assertEquals(bearing, ((CompassSurface) root.getChildAt(i)).getQiblaDegree(), 0f);
                dials++;
            }
        }
        assertEquals(1, dials);

        View warning = root.findViewById(R.id.inaccuracyWarningTextView);
        // Advancing the clock two seconds runs delayed posted work; with no accuracy event yet,
        // the warning must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup shown = dialog.findViewById(android.R.id.content);
        // The calibrate text sits in the first child of the first child of the dialog's content
        // frame.
        assertEquals(qibla.getString(R.string.calibrate),
                ((TextView) ((ViewGroup) shown.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, shadowOf(sensors).getListeners().size());
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            // High accuracy reported for the magnetometer must hide the warning again.
            listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void helpSharesTheAppAndUpReturns() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must include the store link prefix; the package id after it is not
        // checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        assertFalse(help.isFinishing());
        // Choosing the up item must finish the activity.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());

        help.findViewById(R.id.breport).performClick();
        Intent report = shadowOf(help).getNextStartedActivity();
        assertEquals("mailto:reports@mail.example", report.getDataString());
        // The mail intent's type is compared as "plain/text", exactly as given.
        assertEquals("plain/text", report.getType());
    }
}
