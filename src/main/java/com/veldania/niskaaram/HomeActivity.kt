/*
 * Drives the home screen: it gets a device location through the Google Play services location
 * APIs, keeps latitude and longitude as strings in the "kloffers" preferences, reverse-geocodes
 * them into a place name, and shows the next prayer with a countdown plus Gregorian and Hijri
 * dates. Fixes from locationCallback or requestCurrentLocation land in the "lat" and "lon" keys.
 * While the activity is started, onSharedPreferenceChanged answers those writes by starting
 * InitRunnable, which calls refreshPrayerTimes, and that method posts its work to mHandler.
 * onCreate must run first, because it assigns preferences2, mHandler, the location objects and the
 * views.
 */
package com.veldania.niskaaram

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes

import org.joda.time.DateTime
import org.joda.time.chrono.IslamicChronology
import org.joda.time.format.DateTimeFormat

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Listens for preference changes only between onStart and onStop. Location writes made while the
 * activity is stopped therefore do not trigger a refresh themselves; the recomputes in onStart and
 * onResume pick them up instead.
 */
class HomeActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Single store that the methods below share for coordinates, the cached place parts,
     * calculation settings and flags. Keys such as "lat", "lon", "featureName", "adminArea",
     * "countryName", "firstTime1" and "ffd" are the links between otherwise separate methods.
     */
    private lateinit var preferences2: SharedPreferences
    private lateinit var prayerName: TextView
    private lateinit var date: TextView
    private lateinit var compassLayout: LinearLayout
    private lateinit var location2: TextView
    private lateinit var prayerTime: TextView
    private lateinit var remainingTime: TextView
    private lateinit var prayerTimeLayout: LinearLayout
    private lateinit var prayerClickLayout: LinearLayout
    private lateinit var niskaramLayout: LinearLayout
    private lateinit var moreButton: ImageButton
    private lateinit var hijari_date: TextView
    private lateinit var dialogLayout: LinearLayout
    /**
     * Copy of the persisted "ffd" counter. onBackPressed reloads it from preferences on every
     * press, so the field itself keeps no state between presses.
     */
    private var backpresscount = 0
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var dialog: Dialog
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationManager: LocationManager
    /**
     * Formatted times that parseTime later reads with the "hh:mm a" pattern. After
     * refreshPrayerTimes removes index 4, the list holds six entries, indexed 0 to 5, that line up
     * with prayerNames. computePrayerTimes also reassigns this field with its own full result.
     */
    private var prayerTimes = ArrayList<String>()
    /**
     * Names indexed in step with prayerTimes, so index i of one always belongs to index i of the
     * other once both have had index 4 removed.
     */
    private var prayerNames = ArrayList<String>()

    /**
     * Built in onCreate, connected on first use by checkLocationSettings, and disconnected in
     * onDestroy only if it is connected.
     */
    lateinit var googleApiClient: GoogleApiClient
    /**
     * Request code used for every fine-location permission request here;
     * onRequestPermissionsResult acts only on this code.
     */
    private val REQUEST_LOCATION = 99
    private lateinit var mHandler: Handler
    /**
     * Reverse-geocodes one coordinate pair into at most one address, shows "place, region,
     * country" in location2 and caches the three parts in preferences. Above API level 26 the
     * place part is the locality, and on older releases it is the feature name; both are saved
     * under "featureName". An empty result leaves the view and preferences untouched. Any
     * exception, such as a geocoder I/O failure, is only logged.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAddress(latitude: Double,longitude:Double){
        try {
            val geocoder = Geocoder(applicationContext, Locale.getDefault())
            val addresses = geocoder.getFromLocation(
                latitude, // latitude to get address for
                longitude, // longitude to get address for
                1
            )
            if (addresses.isEmpty()) {
            }
            if (addresses.size > 0) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    val fetchedAddress = addresses[0]
                    val featureName = fetchedAddress.locality.toString()
                    val featureName2 = fetchedAddress.adminArea.toString()
                    val featureName3 = fetchedAddress.countryName.toString()
                    location2.text = "$featureName, $featureName2, $featureName3"
                    val myedit = preferences2.edit()
                    myedit.putString("featureName", featureName)
                    myedit.putString("adminArea", featureName2)
                    myedit.putString("countryName", featureName3)
                    myedit.apply()

                } else {
                    val fetchedAddress = addresses[0]
                    val featureName = fetchedAddress.featureName.toString()
                    val featureName2 = fetchedAddress.adminArea.toString()
                    val featureName3 = fetchedAddress.countryName.toString()
                    location2.text = "$featureName, $featureName2, $featureName3"
                    val myedit = preferences2.edit()
                    myedit.putString("featureName", featureName)
                    myedit.putString("adminArea", featureName2)
                    myedit.putString("countryName", featureName3)
                    myedit.apply()
                }
            }
        }catch (e:Exception){
            Log.d("error",e.toString())
        }
    }
    /**
     * Builds the overflow popup from home_menu, anchored to the tapped view. Help opens
     * HelpActivity, privacy opens the policy page through ACTION_VIEW, and share sends a
     * plain-text recommendation through a chooser. The listener returns true for every item,
     * including ids it does not match, so each click counts as handled.
     */
    private fun showMenu(v: View) {
        val popup = PopupMenu(this, v)
        popup.menuInflater.inflate(
            R.menu.home_menu,
            popup.menu
        )
        popup.setOnMenuItemClickListener { item ->
            when (item!!.itemId) {
                R.id.action_help -> {
                    startActivity(Intent(this, HelpActivity::class.java))
                }
                R.id.action_privacy -> {
                    val browserIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://makers.example/niskaram/privacy_policy.html")
                        )
                    startActivity(browserIntent)
                }
                R.id.action_share -> {
                    try {
                        val appLink =
                            "https://play.google.com/store/apps/details?id=com.example.niskaaram"
                        val i = Intent(Intent.ACTION_SEND)
                        i.type = "text/plain"
                        i.putExtra(Intent.EXTRA_SUBJECT, "Niskaaram")
                        i.putExtra(
                            Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n$appLink"
                        )
                        // Exceptions from starting the chooser are swallowed, so a failed share
                        // shows nothing to the user.
                        startActivity(Intent.createChooser(i, "choose one"))
                    } catch (e: Exception) {
                    }
                }
            }
            true
        }
        popup.show()
    }


    /**
     * Sets the next-prayer name, time and countdown if the current clock time falls inside the
     * window this call tests. prayerc and prayern bound one slot, and currentTime1 is that slot's
     * index, from 0 to 5. refreshPrayerTimes calls this method once per slot, so a later call that
     * matches overwrites an earlier one. Every time is parsed to a time of day on the same day, so
     * after and before compare clock times only, and windows that cross midnight need their own
     * branches.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePrayerDisplay(
        prayerc: String,
        prayern: String,
        currentTime1: Int
    ) {
        // Rebuilds the current time as an "h:m am/pm" string without seconds, so every difference
        // below is a whole number of minutes. Calendar.HOUR runs from 0 to 11; for example, 2:07
        // pm becomes "2:7 pm".
        val c = Calendar.getInstance()
        val currentHour = c[Calendar.HOUR]
        val currentMinute = c[Calendar.MINUTE]
        val xx: String
        if (c[Calendar.AM_PM] == Calendar.AM) {
            val x = when (currentHour) {
                12 -> 0
                else -> currentHour
            }
            xx = "$x:$currentMinute am"
        } else {
            xx = "$currentHour:$currentMinute pm"
        }
        val currentTime = parseTime(xx)


        // Day bounds for the overnight case. The window from ishaDate (index 5) to fajrDate (index
        // 0) crosses midnight, so it is tested in two pieces: up to 11:59 pm, then from 12:00 am.
        val dateAA = parseTime("12:00 am")
        val dateBB = parseTime("11:59 pm")
        val ishaDate = parseTime(prayerTimes[5])
        val fajrDate = parseTime(prayerTimes[0])

        val current = parseTime(prayerc)

        val next = parseTime(prayern)

        // Late-evening branch: from after index 5 up to 11:59 pm, it counts down to index 0 of the
        // next day. This branch and the next ignore prayerc and prayern, so at night all six calls
        // reach the same result.
        if (currentTime.after(ishaDate) && currentTime.before(dateBB) || currentTime == dateBB){
            val differenceA = dateBB.time - currentTime.time
            val differenceB = fajrDate.time - dateAA.time
            // Example: at 11:10 pm with Fajr at 5:00 am, 49 min to 11:59 pm, the minute to 12:00
            // am and 5 h after it give "5 Hour and 50 Min Remaining".
            val difference = differenceA + 60 * 1000 + differenceB
            // Splits the millisecond difference into hours and minutes. For example, 95 min is
            // 5,700,000 ms: 5,700,000 / 60,000 % 60 gives 35, and 5,700,000 / 3,600,000 % 24 gives
            // 1, so the text reads "1 Hour and 35 Min Remaining".
            val minutes = difference / (60 * 1000) % 60
            val hours = difference / (60 * 60 * 1000) % 24
            // With under an hour left, only minutes are shown. When both parts are zero, meaning
            // less than a minute remains, the text switches to a notification message that names
            // the entry after currentTime1.
            if (hours.toInt() == 0){
                remainingTime.text = "$minutes Min Remaining"
                if (minutes.toInt() == 0){
                    remainingTime.text = "Notification for ${prayerNames[currentTime1+1]}"
                }
            }else{
                remainingTime.text = "$hours Hour and $minutes Min Remaining"
            }
            prayerName.text = prayerNames[0]
            // The shown time comes from computePrayerTimes, which recalculates the list and
            // returns its entry 0, rather than from the current prayerTimes[0].
            prayerTime.text = computePrayerTimes()
        }else if(currentTime.after(dateAA) && currentTime.before(fajrDate) || currentTime == dateAA){
            val difference = fajrDate.time - currentTime.time
            val minutes = difference / (60 * 1000) % 60
            val hours = difference / (60 * 60 * 1000) % 24
            if (hours.toInt() == 0){
                remainingTime.text = "$minutes Min Remaining"
                if (minutes.toInt() == 0){
                    remainingTime.text = "Notification for ${prayerNames[currentTime1+1]}"
                }
            }else{
                remainingTime.text = "$hours Hour and $minutes Min Remaining"
            }
            prayerName.text = prayerNames[0]
            prayerTime.text = prayerTimes[0]
        } else if (currentTime.after(current) && currentTime.before(next) || currentTime == next) {
            val difference = next.time - currentTime.time
            val minutes = difference / (60 * 1000) % 60
            val hours = difference / (60 * 60 * 1000) % 12
            if (currentTime1 != 5) {
                if (hours.toInt() == 0){
                    remainingTime.text = "$minutes Min Remaining"
                    if (minutes.toInt() == 0){
                        remainingTime.text = "Notification for ${prayerNames[currentTime1+1]}"
                    }
                }else{
                    remainingTime.text = "$hours Hour and $minutes Min Remaining"
                }
                prayerName.text = prayerNames[currentTime1+1]
                prayerTime.text = prayerTimes[currentTime1+1]
            } else {
                if (hours.toInt() == 0){
                    remainingTime.text = "$minutes Min Remaining"
                    if (minutes.toInt() == 0){
                        remainingTime.text = "Notification for ${prayerNames[0]}"
                    }
                }else{
                    remainingTime.text = "$hours Hour and $minutes Min Remaining"
                }
                prayerName.text = prayerNames[0]
                prayerTime.text = prayerTimes[0]
            }
        }

    }

    /**
     * Parses an "hh:mm a" string. Locale.US fixes the AM/PM symbols that the parser expects,
     * whatever the device language. The resulting Date falls on the epoch day in the default time
     * zone, so only its time of day takes part in comparisons. A ParseException gives Date(0)
     * instead of being thrown.
     */
    private fun parseTime(timeString: String): Date {
        val from = SimpleDateFormat("hh:mm a", Locale.US)
        val dateFrom: Date
        try {
            dateFrom = from.parse(timeString)!!
        } catch (e: ParseException) {
            return Date(0)
        }
        return dateFrom
    }

    /**
     * Without fine-location permission, this only asks for it, and the dialog does not appear on
     * that tap. With permission, it shows a title-less dialog with a transparent background that
     * holds the cached place text and a button that requests fresh location updates.
     */
    private fun showLocationDialog(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }else {
            dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val backgroundColor = ColorDrawable(Color.TRANSPARENT)
            dialog.window!!.setBackgroundDrawable(backgroundColor)
            dialog.setContentView(R.layout.singer_custom_layout)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            val geo = dialog.findViewById<TextView>(R.id.manually)
            val prog = dialog.findViewById<ProgressBar>(R.id.progressBar)
            val later = dialog.findViewById<LinearLayout>(R.id.progressVis)
            val closeButton = dialog.findViewById<Button>(R.id.locationButton)
            // These are the parts that updateAddress caches. Before any geocode, the line reads
            // "Waiting for Location, , " followed by spaces.
            val featureName = preferences2.getString("featureName", "Waiting for Location")!!.toString()
            val featureName2 = preferences2.getString("adminArea", "")!!.toString()
            val featureName3 = preferences2.getString("countryName", "")!!.toString()
            geo.text = "$featureName, $featureName2, $featureName3    "

            closeButton.setOnClickListener {
                later.visibility = View.GONE
                prog.visibility = View.VISIBLE
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    null /* Looper */
                )
                // Clearing firstTime1 makes the next checkLocationSettings call take the
                // resolution path again.
                val myedit =
                    preferences2.edit()
                myedit.putBoolean("firstTime1", false)
                myedit.apply()
                startLocationUpdates()
                // These reads run in the same click handler, so they show whatever updateAddress
                // has stored so far. A fix that arrives later updates location2, not this dialog.
                val featureName1 = preferences2.getString("featureName", "Waiting for Location")!!.toString()
                val featureName21 = preferences2.getString("adminArea", "")!!.toString()
                val featureName31 = preferences2.getString("countryName", "")!!.toString()
                later.visibility = View.VISIBLE
                prog.visibility = View.GONE
                geo.text = "$featureName1, $featureName21, $featureName31    "
            }
        }
    }
    /**
     * Formats today in the device locale as "dd-MMMM-yyyy" and rejoins the parts with spaces. It
     * then prints the same instant in Joda's Islamic chronology with the same pattern. The Hijri
     * month text is matched against "1" to "11" to pick a name, and anything else selects
     * Zul-Hijjah. The Hijri day goes through toInt, so "05" shows as 5, while the Gregorian day
     * keeps its leading zero.
     */
    @SuppressLint("SetTextI18n")
    private fun updateDates() {
        //date
        val d = Date()
        val sdf = SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault())
        val todayDate = sdf.format(Date())
        val dateSplit = todayDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val dateDay = dateSplit[0]
        val dateMonth = dateSplit[1]
        val dateYear = dateSplit[2]
        date.text = "$dateDay $dateMonth $dateYear"

        //hijari date
        val hDate = DateTime(d).withChronology(IslamicChronology.getInstance())
        val pattern = "dd-MMMM-yyyy"
        // Create a formatter
        val formatter = DateTimeFormat.forPattern(pattern).withChronology(IslamicChronology.getInstance())
        // Determine and print the Hijri date
        val hijridate = formatter.print(hDate)
        val hijristring = hijridate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val day = hijristring[0].toInt()
        val hijriMonth = hijristring[1]
        val year = hijristring[2]
        val dateName = when(hijriMonth){
            "1" -> " Muharram "
            "2" -> " Safar "
            "3" -> " Rabi-Al-Awwal "
            "4" -> " Rabi-Al-Thani "
            "5" -> " Jumada-Al-Awwal "
            "6" -> " Jumada-Al-Thani "
            "7" -> " Rajab "
            "8" -> " Shaban "
            "9" -> " Ramadan "
            "10" -> " Shawwal "
            "11" -> " Zul-Qa'dah "
            else -> " Zul-Hijjah "
        }
        hijari_date.text = "$day$dateName$year"
    }
    /**
     * Registers an inexact, repeating RTC_WAKEUP alarm that broadcasts to MyServiece with the
     * extra "alarm on" every four hours. Because the request code is fixed and no flags are set, a
     * repeated call gets the same PendingIntent back, so the alarm is replaced rather than added
     * again.
     */
    private fun scheduleAlarm() {
        val intent = Intent(applicationContext, MyServiece::class.java)
        intent.putExtra("extra", "alarm on")
        val broadcast =
            PendingIntent.getBroadcast(applicationContext, 30, intent, 0)
        val cal = Calendar.getInstance()
        // HOUR_OF_DAY is set from the 12-hour HOUR value. At 3:40 pm, HOUR is 3, so the first
        // trigger is 3:00 am the same day; at 9:10 am, the first trigger is 9:00 am.
        cal[Calendar.HOUR_OF_DAY] = cal[Calendar.HOUR]
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            cal.timeInMillis,
            AlarmManager.INTERVAL_HOUR * 4,
            broadcast
        )

    }
  /**
   * Asks the settings API whether the device settings satisfy locationRequest, and uses the
   * firstTime1 flag to choose the path. When the flag is false, it installs a callback that starts
   * updates on SUCCESS or launches the system resolution dialog. When the flag is true, it only
   * waits for the result.
   */
  private fun checkLocationSettings() {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          // We don't have permission.
          ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
      }else {
          // The settings request below goes through googleApiClient, so the client is connected
          // here on first use rather than in onCreate.
          if (!googleApiClient.isConnected) {
              googleApiClient.connect()
          }
          val builder =
              LocationSettingsRequest.Builder()
          builder.addLocationRequest(locationRequest)
          builder.setAlwaysShow(false)
          val locationSettingsResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())

          if (!preferences2.getBoolean("firstTime1", false)) {
              // Show the dialog by calling startResolutionForResult(),
              // and check the result in onActivityResult().
              locationSettingsResult.setResultCallback(object : ResultCallback<LocationSettingsResult> {
                  override fun onResult(result: LocationSettingsResult) {
                      val status = result.status
                      result.locationSettingsStates
                      when (status.statusCode) {
                          LocationSettingsStatusCodes.SUCCESS -> {
                              // All location settings are satisfied.
                              fusedLocationClient.requestLocationUpdates(
                                  locationRequest,
                                  locationCallback,
                                  null /* Looper */
                              )
                              startLocationUpdates()
                          }
                          LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                              // Location settings are not satisfied, but this
                              //can be fixed by showing the user the dialog.
                              try {
                                  // The user's answer returns to onActivityResult under request
                                  // code 1000, which starts updates on RESULT_OK.
                                  status.startResolutionForResult(this@HomeActivity, 1000)
                              } catch (e: IntentSender.SendIntentException) {
                                  // Ignore the error.....
                              }
                      }
                  }
              })
              // The flag is set as soon as the callback is installed, not when the user answers.
              // The resolution path therefore runs once, until showLocationDialog clears the flag.
              val myedit =
                  preferences2.edit()
              myedit.putBoolean("firstTime1", true)
              myedit.apply()
          } else {
              // await blocks the calling thread until the settings result is available.
              locationSettingsResult.await()
              if (locationSettingsResult.isCanceled){
                  //Not Implemented
              }

          }
      }
    }
    /**
     * Thread started by startLocationUpdates. It only registers the last-location request, whose
     * success listener, tied to the activity, runs later on the main thread.
     */
    inner class SimpleRunnable : Thread() {
        override fun run() {
            Log.d("thead", "thread Started")
            requestCurrentLocation()
        }
    }

    /**
     * Entry point for getting a fix. Without permission, it asks for it, and
     * onRequestPermissionsResult calls back here once the user grants it. With permission, it
     * requests continuous updates into locationCallback and also fetches the last known location
     * on a SimpleRunnable thread, so a cached fix can be used without waiting for a new one.
     */
    @SuppressLint("MissingPermission")
    private  fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }else {
            // When neither the GPS nor the network provider is enabled, no updates are requested
            // here. checkLocationSettings takes over and may start them after its settings check.
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                checkLocationSettings()
            } else {
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    null /* Looper */
                )
                val simpleRunnable =
                    SimpleRunnable()
                simpleRunnable.start()
            }
        }
    }

    /**
     * Reads the fused provider's last known location; a null result, meaning no cached fix, is
     * ignored. A fix is stored as strings under "lat" and "lon", which fires
     * onSharedPreferenceChanged while the listener is registered, and is also geocoded right away
     * through updateAddress.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }else {
            try {
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(
                        this
                    ) { location ->
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            val myedit =
                                preferences2.edit()
                            myedit.putString("lat", location.latitude.toString())
                            myedit.putString("lon", location.longitude.toString())
                            myedit.apply()
                            val lat = location.latitude
                            val longi = location.longitude
                            updateAddress(lat,longi)

                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Thread started for each changed "lat" or "lon" key. refreshPrayerTimes only posts to
     * mHandler, so this thread finishes quickly. scheduleAlarm runs on this thread only when the
     * "switchall" flag is set.
     */
    @SuppressLint("MissingPermission")
    inner class InitRunnable : Thread() {
        override fun run() {
            Log.d("thead", "thread Started")
            refreshPrayerTimes()
            if (preferences2.getBoolean("switchall", false)) {
                scheduleAlarm()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun getMenuItemId(): Int = R.id.action_home

    /**
     * Recomputes the screen from the stored state. With no stored coordinates, it refreshes only
     * the dates and the location text. Otherwise, it configures a PrayTime instance from the Asr,
     * high-latitude and country settings, gets today's times for the device's UTC offset, and
     * passes the six slots through updatePrayerDisplay.
     */
    private fun refreshPrayerTimes() {
        // mHandler was created on the main thread in onCreate. This body therefore runs there even
        // when called from InitRunnable's background thread, so all view updates stay on the UI
        // thread.
        mHandler.post(object : Runnable {
            override fun run() {
                updateDates()
                val p1 = PrayTime()
                val latitude = preferences2.getString("lat", "0.00")
                val longitude = preferences2.getString("lon", "0.00")
                val laa = latitude!!.toString().toDouble()
                val lonn = longitude!!.toString().toDouble()
                // This is a string comparison, so only the exact default text counts as missing. A
                // real fix at 0.0 is stored as "0.0", which differs from "0.00", so it takes the
                // calculation branch.
                if (preferences2.getString("lat","0.00")!!.toString() == "0.00" && preferences2.getString("lon","0.00")!!.toString() == "0.00"){
                    updateAddress(laa,lonn)
                    val featureName = preferences2.getString("featureName", "Waiting for Location")!!.toString()
                    val featureName2 = preferences2.getString("adminArea", "")!!.toString()
                    val featureName31 = preferences2.getString("countryName", "")!!.toString()
                    // With nothing cached, the template gives "Waiting for Location, , " plus four
                    // spaces. Removing every ", " leaves "Waiting for Location" followed by the
                    // spaces.
                    var locationText = "$featureName, $featureName2, $featureName31    "
                    // No place stored yet: drop the empty separators
                    if (preferences2.getString("featureName", "Location")!!.toString() == "Location"){
                        locationText = locationText.replace(", ", "")
                    }
                    location2.text = locationText
                }else{
                    // parseTime reads these results with the "hh:mm a" pattern, so the output
                    // format chosen here and that pattern must agree.
                    p1.setTimeFormat(p1.format12h)
                    // Only the exact value "Shafii", which is also the default when "dname2" is
                    // unset, selects the Shafii Asr mode; any other value selects Hanafi.
                    if (preferences2.getString("dname2", "Shafii") == "Shafii") {
                        p1.asrMode = p1.asrShafii
                    } else {
                        p1.asrMode = p1.asrHanafi
                    }
                    val pref = preferences2.getString("dname3", "AngleBased")
                    // "dname3" maps to a high-latitude rule. When it is unset, the default is
                    // AngleBased, and any unrecognised value falls back to OneSeventh.
                    val highLatRule =
                        when (pref) {
                            "MidNight" -> p1.halfNightRule
                            "OneSeventh" -> p1.oneSeventhRule
                            "AngleBased" -> p1.angleBasedRule
                            "None" -> p1.noAdjustmentRule
                            else -> {
                                p1.oneSeventhRule
                            }
                        }
                    p1.setHighLatRule(highLatRule)
                    // The method comes from the geocoded country name and is written back as
                    // "dname" and "position" on every refresh, replacing whatever else stored
                    // those keys. The Geocoder uses the default locale, and names are matched
                    // exactly. An unmatched or empty country, including before any geocode, takes
                    // the Karachi branch with zero offsets.
                    when (preferences2.getString("countryName", "")!!.toString()) {

                        "United Arab Emirates", "Oman" -> {
                            p1.setActiveCalcMethod(p1.methodKarachi)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "Karachi")
                            myedit.putInt("position", 0)
                            myedit.apply()
                            // This is the only group with non-zero offsets; setOffsets receives
                            // the seven values exactly as written.
                            val hours = intArrayOf(3, -3, 3, 3, 3, 3, 3)
                            p1.setOffsets(hours)
                        }
                        "Qatar" -> {
                            p1.setActiveCalcMethod(p1.methodDubai)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "Dubai")
                            myedit.putInt("position", 9)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "China", "Japan", "Korea", "Taiwan", "Australia", "United Kingdom" -> {
                            p1.setActiveCalcMethod(p1.methodMwl)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "MWL")
                            myedit.putInt("position", 3)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "Egypt", "Africa", "Syria", "Lebanon" -> {
                            p1.setActiveCalcMethod(p1.methodEgypt)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "Egypt")
                            myedit.putInt("position", 5)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "Indonesia", "Malaysia", "Singapore" -> {
                            p1.setActiveCalcMethod(p1.methodIms)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "IMS")
                            myedit.putInt("position", 10)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "United States", "Canada" -> {
                            p1.setActiveCalcMethod(p1.methodIsna)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "ISNA")
                            myedit.putInt("position", 2)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "France" -> {
                            p1.setActiveCalcMethod(p1.methodFrance)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "France")
                            myedit.putInt("position", 8)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        "Saudi Arabia", "Bahrain", "Kuwait", "Yemen", "Jordan" -> {
                            p1.setActiveCalcMethod(p1.methodMakkah)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "Makkah")
                            myedit.putInt("position", 4)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                        else -> {
                            p1.setActiveCalcMethod(p1.methodKarachi)
                            val myedit =
                                preferences2.edit()
                            myedit.putString("dname", "Karachi")
                            myedit.putInt("position", 0)
                            myedit.apply()
                            val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                            p1.setOffsets(hours)
                        }
                    }
                    val date1 = Date()
                    val cal = Calendar.getInstance()
                    cal.time = date1
                    val timeZ = TimeZone.getDefault()
                    // TimeZone.getOffset for this instant includes daylight saving and is
                    // converted from milliseconds to hours. For example, 19,800,000 ms gives 5.5,
                    // and -14,400,000 ms gives -4.0.
                    val gmtOffset = timeZ.getOffset(date1.time).toDouble()
                    gmtOffset.let {
                        val c: Double = gmtOffset / 3600000
                        Log.d("timezone", c.toString())
                        prayerTimes = p1.getPrayerTimesForDate(cal, laa, lonn, c)

                    }
                    // Index 4 is removed from both lists so names and times stay aligned. This
                    // leaves indexes 0 to 5, which updatePrayerDisplay relies on, with 0 as the
                    // day's first entry and 5 as its last.
                    prayerNames = p1.timeNames
                    prayerTimes.removeAt(4)
                    prayerNames.removeAt(4)
                    // Feeds the consecutive pairs (0,1), (1,2) up to (4,5), then (5,0), so every
                    // slot is tested, including the one that wraps past midnight. A call whose
                    // window does not contain the current time leaves the views unchanged.
                    var currentTime1 = 0
                    while (currentTime1 <= 5) {
                        if (currentTime1 == 5) {
                            updatePrayerDisplay(prayerTimes[5], prayerTimes[0], currentTime1)
                        } else {
                            updatePrayerDisplay(
                                prayerTimes[currentTime1],
                                prayerTimes[currentTime1 + 1],
                                currentTime1
                            )
                        }
                        currentTime1++
                    }
                    // apply() updates the in-memory preferences at once, so the reads below
                    // already see what updateAddress has just stored.
                    updateAddress(laa,lonn)

                    val featureName = preferences2.getString("featureName", "Waiting for Location")!!.toString()
                    val featureName2 = preferences2.getString("adminArea", "")!!.toString()
                    val featureName31 = preferences2.getString("countryName", "")!!.toString()
                    var locationText = "$featureName, $featureName2, $featureName31    "
                    // No place stored yet: drop the empty separators
                    if (preferences2.getString("featureName", "Location")!!.toString() == "Location"){
                        locationText = locationText.replace(", ", "")
                    }
                    location2.text = locationText
                }

            }
        })

    }
    /**
     * Builds the same PrayTime configuration as refreshPrayerTimes, rewriting "dname" and
     * "position" the same way, and returns entry 0 of today's result. It also stores that full
     * result in the shared prayerTimes field, replacing the trimmed list that refreshPrayerTimes
     * built.
     */
    private fun computePrayerTimes():String {
        val p1 = PrayTime()
        val latitude = preferences2.getString("lat", "0.00")
        val longitude = preferences2.getString("lon", "0.00")
        val laa = latitude!!.toString().toDouble()
        val lonn = longitude!!.toString().toDouble()
            p1.setTimeFormat(p1.format12h)
            if (preferences2.getString("dname2", "Shafii") == "Shafii") {
                p1.asrMode = p1.asrShafii
            } else {
                p1.asrMode = p1.asrHanafi
            }
            val pref = preferences2.getString("dname3", "AngleBased")
            val highLatRule =
                when (pref) {
                    "MidNight" -> p1.halfNightRule
                    "OneSeventh" -> p1.oneSeventhRule
                    "AngleBased" -> p1.angleBasedRule
                    "None" -> p1.noAdjustmentRule
                    else -> {
                        p1.oneSeventhRule
                    }
                }
        p1.setHighLatRule(highLatRule)
            when (preferences2.getString("countryName", "")!!.toString()) {

                "United Arab Emirates", "Oman" -> {
                    p1.setActiveCalcMethod(p1.methodKarachi)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "Karachi")
                    myedit.putInt("position", 0)
                    myedit.apply()
                    val hours = intArrayOf(3, -3, 3, 3, 3, 3, 3)
                    p1.setOffsets(hours)
                }
                "Qatar" -> {
                    p1.setActiveCalcMethod(p1.methodDubai)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "Dubai")
                    myedit.putInt("position", 9)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "China", "Japan", "Korea", "Taiwan", "Australia", "United Kingdom" -> {
                    p1.setActiveCalcMethod(p1.methodMwl)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "MWL")
                    myedit.putInt("position", 3)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "Egypt", "Africa", "Syria", "Lebanon" -> {
                    p1.setActiveCalcMethod(p1.methodEgypt)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "Egypt")
                    myedit.putInt("position", 5)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "Indonesia", "Malaysia", "Singapore" -> {
                    p1.setActiveCalcMethod(p1.methodIms)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "IMS")
                    myedit.putInt("position", 10)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "United States", "Canada" -> {
                    p1.setActiveCalcMethod(p1.methodIsna)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "ISNA")
                    myedit.putInt("position", 2)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "France" -> {
                    p1.setActiveCalcMethod(p1.methodFrance)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "France")
                    myedit.putInt("position", 8)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                "Saudi Arabia", "Bahrain", "Kuwait", "Yemen", "Jordan" -> {
                    p1.setActiveCalcMethod(p1.methodMakkah)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "Makkah")
                    myedit.putInt("position", 4)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
                else -> {
                    p1.setActiveCalcMethod(p1.methodKarachi)
                    val myedit =
                        preferences2.edit()
                    myedit.putString("dname", "Karachi")
                    myedit.putInt("position", 0)
                    myedit.apply()
                    val hours = intArrayOf(0, 0, 0, 0, 0, 0, 0)
                    p1.setOffsets(hours)
                }
            }
            val date1 = Date()
            val cal = Calendar.getInstance()
            cal.time = date1
            val timeZ = TimeZone.getDefault()
            val gmtOffset = timeZ.getOffset(date1.time).toDouble()
                val c: Double = gmtOffset / 3600000
                prayerTimes = p1.getPrayerTimesForDate(cal, laa, lonn, c)
        return prayerTimes[0]
    }

    /**
     * Handles the outcome of the settings resolution that checkLocationSettings started with
     * request code 1000. On RESULT_OK, it requests updates and calls startLocationUpdates; on
     * RESULT_CANCELED, it shows a toast. Other request codes and result codes do nothing.
     */
    @SuppressLint("MissingPermission")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LocationSettingsStates.fromIntent(data)
        when (requestCode) {
            1000 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    fusedLocationClient.requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        null /* Looper */
                    )
                    startLocationUpdates()
                }
                Activity.RESULT_CANCELED -> Toast.makeText(
                    this,
                    "Location Service not Enabled",
                    Toast.LENGTH_SHORT
                ).show()
                else -> {
                }
            }
        }
    }

    /**
     * Counts back presses across launches in the "ffd" preference. On every third press, it shows
     * the base class's interstitial if one is loaded and resets the count; for example, a stored 2
     * becomes 3, the ad shows, and 0 is stored. Every press also opens an exit confirmation whose
     * Yes calls finishAffinity. The default back behaviour is never invoked.
     */
    override fun onBackPressed() {
        backpresscount = preferences2.getInt("ffd", 0)
        backpresscount++
        Log.d("cout", backpresscount.toString())
        val myedit = preferences2.edit()
        myedit.putInt("ffd", backpresscount)
        myedit.apply()
        if (backpresscount == 3) {
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                interstitialAd!!.show()
            }
            val myedit2 = preferences2.edit()
            myedit2.putInt("ffd", 0)
            myedit2.apply()

        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Are you sure?")
        builder.setMessage("Are you sure you want to exit?")
        builder.setNegativeButton(android.R.string.no, null)
        builder.setPositiveButton(
            android.R.string.yes
        ) { dialog, which -> finishAffinity() }

        val dialog = builder.create()
        dialog.show()
    }
    /**
     * Order matters here. preferences2 and mHandler are assigned before anything reads them.
     * locationRequest and fusedLocationClient exist before startLocationUpdates may use them, and
     * locationCallback exists before any update request. The permission request fires on every
     * creation, and its answer arrives in onRequestPermissionsResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        preferences2 = getSharedPreferences("kloffers", Context.MODE_PRIVATE)
        mHandler = Handler()
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)

        val b = GoogleApiClient.Builder(this)
        b.addApi(LocationServices.API)
        googleApiClient  = b.build()
        locationRequest = LocationRequest()
        // Asks for an update every 10 s at high accuracy and accepts them as often as every 1 s.
        locationRequest.setInterval(10000)
        locationRequest.setFastestInterval(1000)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        niskaramLayout = findViewById(R.id.niskaram)
        prayerClickLayout = findViewById(R.id.prayerClick)
        prayerTimeLayout = findViewById(R.id.prayerTim)
        location2 = findViewById(R.id.location)
        remainingTime = findViewById(R.id.rTime)
        prayerTime = findViewById(R.id.prayerTime)
        compassLayout = findViewById(R.id.compassLayout)
        prayerName = findViewById(R.id.prayerName)
        hijari_date = findViewById(R.id.hijari_date)
        dialogLayout = findViewById(R.id.layout2)
        date = findViewById(R.id.date)
        moreButton = findViewById(R.id.moreButton)
        moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMenu(v)
            }
        })
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        try {
            // Every location in a batch overwrites "lat" and "lon", so only the last one remains.
            // Each write can fire onSharedPreferenceChanged and start a refresh.
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    for (location in locationResult.locations) {
                        val myedit =
                            preferences2.edit()
                        myedit.putString("lat", location.latitude.toString())
                        myedit.putString("lon", location.longitude.toString())
                        myedit.apply()
                    }
                }
            }
        } catch (exception: SecurityException) {
            exception.printStackTrace()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // The "firstTime" flag, separate from "firstTime1", starts location updates from onCreate
        // only on the first launch. Later launches rely on the stored coordinates or on the
        // location dialog.
        if (!preferences2.getBoolean("firstTime", false)) {
            val myedit =
                preferences2.edit()
            myedit.putBoolean("firstTime", true)
            myedit.apply()
            startLocationUpdates()
        }
        niskaramLayout.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }
        compassLayout.setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    QiblaActivity::class.java
                )
            )
        }
        // Tapping the location area opens showLocationDialog, which is the screen's manual way to
        // request a new fix.
        dialogLayout.setOnClickListener {

                showLocationDialog()

        }
        prayerTimeLayout.setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    PrayerTimeActivity::class.java
                )
            )
        }
        prayerClickLayout.setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    PrayerTimeActivity::class.java
                )
            )
        }


    }
    /**
     * Stops updates to locationCallback, disconnects googleApiClient if it is connected, and
     * unregisters the preference listener, which onStop has normally done already.
     */
    override fun onDestroy() {
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        if (googleApiClient.isConnected){
            googleApiClient.disconnect()
        }

        preferences2.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * When the user grants the fine-location request, retrieval restarts through
     * startLocationUpdates. A denial, or a cancelled request that yields empty results, does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted; start the location updates.
                    if (ContextCompat.checkSelfPermission(
                            this@HomeActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startLocationUpdates()
                    }
                }
                return
            }

            else -> {
                // Ignore all other requests.
            }
        }
    }
    /**
     * refreshPrayerTimes is also called from onStart, so a normal start queues two refreshes on
     * mHandler, while resuming alone queues one.
     */
    override fun onResume() {
        refreshPrayerTimes()
        super.onResume()

    }

    /**
     * Only the coordinate keys trigger a refresh. A single fix writes both keys, so it can start
     * two InitRunnable threads, each posting its own refresh.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "lat" || key == "lon") {
            val simpleRunnable =
                InitRunnable()
            simpleRunnable.start()
        }
    }

    /**
     * Registers the listener so coordinate changes made while the activity is started refresh the
     * screen; onStop removes it again.
     */
    override fun onStart() {

        refreshPrayerTimes()
        preferences2.registerOnSharedPreferenceChangeListener(this)
        super.onStart()

    }

    override fun onStop() {
        preferences2.unregisterOnSharedPreferenceChangeListener(this)
        super.onStop()
    }
}
