/*
 * Builds one step page from the PrayerObject in its arguments and plays that step's recitation on
 * demand. Each press of play releases any player still held and creates a new one, so this page
 * plays at most one recitation at a time. onStop releases the player too, so the sound ends once
 * the page is no longer visible.
 */
package com.veldania.niskaaram.model;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.niskaaram.R;

/**
 * One step page: the step's picture and text from the PrayerObject under "objkey", and a button
 * that plays the step's recitation.
 */
public class TabFragment extends Fragment {

    public interface OnFragmentInteractionListener {
    }

    MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        // The page needs arguments that carry a PrayerObject under "objkey".
        final PrayerObject ob = (PrayerObject) getArguments().getSerializable("objkey");
        ((ImageView) view.findViewById(R.id.stepImage)).setImageResource(ob.getImageResource());
        ((TextView) view.findViewById(R.id.stepText)).setText(ob.getDescription());
        view.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudio();
                // A new player for each press, created from the step's raw audio resource id.
                mediaPlayer = MediaPlayer.create(getActivity(), ob.getAudioResource());
                mediaPlayer.start();
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        stopAudio();
        super.onStop();
    }

    private void stopAudio() {
        if (mediaPlayer != null) {
            // release frees the player's resources; setting the field to null tells the next press
            // and onStop that nothing is held.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
