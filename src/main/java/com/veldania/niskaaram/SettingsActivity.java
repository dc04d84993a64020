/*
 * Lets the user pick four settings, a calculation method, a juristic school, a high-latitude rule
 * and an alarm tune, from drop-down spinners and saves each pick in a private SharedPreferences
 * file. onCreate first reads the saved index for each choice, sets up the layout and toolbar, then
 * finds the four spinners and passes each saved index to its setup method. Each setup method fills
 * its name list, loads it into the spinner, selects the saved index and installs listeners that
 * write the chosen name and its index back.
 */
package com.veldania.niskaaram;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;

public final class SettingsActivity extends AppCompatActivity {

   /**
    * Names for the juristic spinner; an index into this list is what "position2" holds.
    */
   private ArrayList<String> jurList = new ArrayList<>();
   /**
    * Names for the latitude spinner; an index into this list is what "position3" holds.
    */
   private ArrayList<String> latitudeList = new ArrayList<>();
   public Toolbar toolbar;
   public MaterialSpinner prayerMethodSpinner;
   public MaterialSpinner jurSpinner;
   /**
    * Names for the method spinner; an index into this list is what "position" holds.
    */
   private ArrayList<String> prayerMethodList = new ArrayList<>();
   /**
    * Names for the tune spinner; an index into this list is what "position4" holds.
    */
   private ArrayList<String> tuneList = new ArrayList<>();
   public MaterialSpinner tuneSpinner;
   public MaterialSpinner latitudeSpinner;
   /**
    * Opened in onCreate before any spinner is set up; the listeners reach it through
    * getSharedPrefs, so it must be assigned before any selection event fires.
    */
   public SharedPreferences sharedPrefs;


   // Each spinner stores the chosen name and its index; with nothing selected it falls back to the first entry.
   private final void setupJurSpinner(int selected_position) {
      this.jurList.add("Shafii");
      this.jurList.add("Hanafi");
      this.jurSpinner.setItems(this.jurList);
      this.jurSpinner.setSelectedIndex(selected_position);
      this.jurSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
         @Override
         public final void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            // Turns the position back into a name through the same list, so list order and stored
            // index stay in step; position 1 stores "Hanafi" under "dname2" and 1 under
            // "position2".
            String dname = SettingsActivity.this.getJurList().get(position);
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname2", dname);
            ed.putInt("position2", position);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the listener does not wait on storage.
            ed.apply();
         }
      });
      this.jurSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
         @Override
         public final void onNothingSelected(MaterialSpinner view) {
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname2", SettingsActivity.this.getJurList().get(0));
            ed.putInt("position2", 0);
            ed.apply();
         }
      });
   }

   /**
    * Four rules with AngleBased at index 0, so with no saved value the spinner opens on
    * AngleBased; picks go to "dname3" and "position3".
    */
   private final void setupLatitudeSpinner(int selected_position) {
      this.latitudeList.add("AngleBased");
      this.latitudeList.add("None");
      this.latitudeList.add("MidNight");
      this.latitudeList.add("OneSeventh");
      this.latitudeSpinner.setItems(this.latitudeList);
      this.latitudeSpinner.setSelectedIndex(selected_position);
      this.latitudeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
         @Override
         public final void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            String dname = SettingsActivity.this.getLatitudeList().get(position);
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname3", dname);
            ed.putInt("position3", position);
            ed.apply();
         }
      });
      this.latitudeSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
         @Override
         public final void onNothingSelected(MaterialSpinner view) {
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname3", SettingsActivity.this.getLatitudeList().get(0));
            ed.putInt("position3", 0);
            ed.apply();
         }
      });
   }

   /**
    * Eleven methods in a fixed order with Karachi at 0; the saved index refers to this order, so
    * inserting or reordering entries changes what existing saved indexes mean.
    */
   private final void setupPrayerMethodSpinner(int selected_position) {
      this.prayerMethodList.add("Karachi");
      this.prayerMethodList.add("Jafari");
      this.prayerMethodList.add("ISNA");
      this.prayerMethodList.add("MWL");
      this.prayerMethodList.add("Makkah");
      this.prayerMethodList.add("Egypt");
      this.prayerMethodList.add("Tehran");
      this.prayerMethodList.add("Qatar");
      this.prayerMethodList.add("France");
      this.prayerMethodList.add("Dubai");
      this.prayerMethodList.add("IMS");
      this.prayerMethodSpinner.setItems(this.prayerMethodList);
      this.prayerMethodSpinner.setSelectedIndex(selected_position);
      this.prayerMethodSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
         @Override
         public final void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            // Choosing the fourth entry gives position 3, storing "MWL" under "dname" and 3 under
            // "position".
            String dname = SettingsActivity.this.getPrayerMethodList().get(position);
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname", dname);
            ed.putInt("position", position);
            ed.apply();
         }
      });
      this.prayerMethodSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
         @Override
         public final void onNothingSelected(MaterialSpinner view) {
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname", SettingsActivity.this.getPrayerMethodList().get(0));
            ed.putInt("position", 0);
            ed.apply();
         }
      });
   }

   /**
    * Beep is 0, Azan 1 and None 2; picks go to "dname4" and "position4".
    */
   private final void setupTuneSpinner(int selected_position) {
      this.tuneList.add("Beep");
      this.tuneList.add("Azan");
      this.tuneList.add("None");
      this.tuneSpinner.setItems(this.tuneList);
      this.tuneSpinner.setSelectedIndex(selected_position);
      this.tuneSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
         @Override
         public final void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            String dname = SettingsActivity.this.getTuneList().get(position);
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname4", dname);
            ed.putInt("position4", position);
            ed.apply();
         }
      });
      this.tuneSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
         @Override
         public final void onNothingSelected(MaterialSpinner view) {
            SharedPreferences.Editor ed = SettingsActivity.this.getSharedPrefs().edit();
            ed.putString("dname4", SettingsActivity.this.getTuneList().get(0));
            ed.putInt("position4", 0);
            ed.apply();
         }
      });
   }

   /**
    * Getters return the live lists themselves; the listeners use them to turn a position into a
    * name.
    */
   public final ArrayList<String> getJurList() {
      return this.jurList;
   }

   public final ArrayList<String> getLatitudeList() {
      return this.latitudeList;
   }

   public final ArrayList<String> getPrayerMethodList() {
      return this.prayerMethodList;
   }

   public final SharedPreferences getSharedPrefs() {
      return this.sharedPrefs;
   }

   public final ArrayList<String> getTuneList() {
      return this.tuneList;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Other screens must use the same file name to read these choices.
      this.sharedPrefs = this.getSharedPreferences("kloffers", MODE_PRIVATE);
      // Read before setContentView; each missing key defaults to 0, the first entry of its list.
      int prayingMethod = this.sharedPrefs.getInt("position", 0);
      int prayingJur = this.sharedPrefs.getInt("position2", 0);
      int prayingLatitude = this.sharedPrefs.getInt("position3", 0);
      // Holds the tune spinner's saved index from "position4".
      int pastAlarm = this.sharedPrefs.getInt("position4", 0);
      this.setContentView(R.layout.activity_settings);
      this.toolbar = (Toolbar) this.findViewById(R.id.toolBar);
      this.setSupportActionBar(this.toolbar);
      ActionBar supportActionBar = this.getSupportActionBar();
      // An empty title leaves the toolbar showing only the up arrow.
      supportActionBar.setTitle("");
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setDisplayShowHomeEnabled(true);
      // The up arrow simply finishes this activity instead of navigating to a declared parent.
      this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SettingsActivity.this.finish();
         }
      });
      // The spinners must be found before the setup calls below, which use these fields directly.
      this.prayerMethodSpinner = (MaterialSpinner) this.findViewById(R.id.spinner);
      this.jurSpinner = (MaterialSpinner) this.findViewById(R.id.spinner2);
      this.latitudeSpinner = (MaterialSpinner) this.findViewById(R.id.spinner3);
      this.tuneSpinner = (MaterialSpinner) this.findViewById(R.id.spinner4);
      // Each setup call receives the index read for its own key above.
      this.setupPrayerMethodSpinner(prayingMethod);
      this.setupJurSpinner(prayingJur);
      this.setupLatitudeSpinner(prayingLatitude);
      this.setupTuneSpinner(pastAlarm);
   }

}
