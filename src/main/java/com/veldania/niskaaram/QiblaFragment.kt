/*
 * Shows a compass that turns toward the qibla from a location saved in shared preferences, and it
 * moves with accelerometer and magnetometer readings. onCreateView inflates the layout, finds both
 * sensors and allocates the reading arrays, then loadLocation builds a CompassSurface and gives it
 * the bearing from QiblaCalculator. onResume reloads the location and registers both sensors, and
 * onPause unregisters them. Each sensor event is smoothed, the two smoothed vectors become a
 * rotation matrix, and the azimuth from that matrix goes to the surface. Magnetometer accuracy
 * shows or hides a warning, and tapping the warning opens a calibration dialog.
 */
package com.veldania.niskaaram

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.HashMap

class QiblaFragment : Fragment(), SensorEventListener {
    private lateinit var calibrationDialog: Dialog
    private var viewCache: HashMap<Any, Any>? = null

    lateinit var qiblaView: RelativeLayout
    lateinit var qiblaImage: ImageView
    lateinit var locationText: TextView

    /**
     * Stays null until loadLocation runs, and onSensorChanged skips drawing while it is null.
     */
    private var compassSurface: CompassSurface? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null

    /**
     * Starts null, but onCreateView sets it to a zero array, so filtering starts from zero and not
     * from the first raw reading.
     */
    private var accelerometerValues: FloatArray? = null
    private var magnetometerValues: FloatArray? = null
    private lateinit var scratchValues: FloatArray
    private lateinit var tempRotationMatrix: FloatArray
    lateinit var inaccuracyWarning: LinearLayout
    private lateinit var rotationMatrix: FloatArray
    lateinit var sharedPrefs: SharedPreferences
    private var qiblaDegree: Double = 0.0
    /**
     * Starts at LOW, so the warning shows until the magnetometer reports HIGH.
     */
    private var accuracy = SensorManager.SENSOR_STATUS_ACCURACY_LOW

    fun clearViewCache() {
        viewCache?.clear()
    }

    // The calibration warning is hidden only while the magnetometer reports high accuracy.
    private fun applyAccuracy(accuracy: Int) {
        if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            inaccuracyWarning.visibility = View.GONE
        } else {
            inaccuracyWarning.visibility = View.VISIBLE
            inaccuracyWarning.bringToFront()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Accuracy changes from the accelerometer are ignored; only the magnetometer's accuracy
        // drives the warning.
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            this.accuracy = accuracy
            applyAccuracy(accuracy)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        qiblaView = inflater.inflate(R.layout.qibla_fragment, container, false) as RelativeLayout

        inaccuracyWarning = qiblaView.findViewById(R.id.inaccuracyWarningTextView)
        // Each tap builds and shows a new dialog and stores it in calibrationDialog, replacing the
        // one stored before.
        inaccuracyWarning.setOnClickListener {
            calibrationDialog = Dialog(requireContext())
            calibrationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            calibrationDialog.setCancelable(false)
            calibrationDialog.setContentView(R.layout.calibrat_dialog_layout)
            calibrationDialog.setCanceledOnTouchOutside(true)
            calibrationDialog.show()
        }

        sensorManager = activity!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on a device that lacks that sensor type.
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        accelerometerValues = FloatArray(3)
        sharedPrefs = activity!!.getSharedPreferences("kloffers", Context.MODE_PRIVATE)
        magnetometerValues = FloatArray(3)
        rotationMatrix = FloatArray(9)
        tempRotationMatrix = FloatArray(9)
        scratchValues = FloatArray(3)
        locationText = qiblaView.findViewById(R.id.location)
        qiblaImage = qiblaView.findViewById(R.id.qibila)
        // After one second the warning is set from the stored accuracy, so it shows unless a HIGH
        // report has already arrived.
        Handler().postDelayed(ApplyAccuracyTask(), 1000)
        loadLocation()
        return qiblaView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::calibrationDialog.isInitialized) calibrationDialog.dismiss()
        clearViewCache()
    }

    override fun onPause() {
        // Stops sensor events while the fragment is not in the foreground; onResume registers both
        // sensors again.
        sensorManager!!.unregisterListener(this, accelerometer)
        sensorManager!!.unregisterListener(this, magnetometer)
        super.onPause()
    }

    override fun onResume() {
        // Picks up a location saved while the fragment was away; on first creation this runs after
        // onCreateView's call, and the surface is replaced a second time.
        loadLocation()
        sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST)
        sensorManager!!.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST)
        super.onResume()
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // The values are cloned because the framework may reuse the event's array.
            accelerometerValues = lowPassFilter(sensorEvent.values.clone(), accelerometerValues)
        } else if (sensorEvent.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = lowPassFilter(sensorEvent.values.clone(), magnetometerValues)
        }
        val gravity = accelerometerValues
        val geomagnetic = magnetometerValues
        // Both arrays are set in onCreateView, so after that this check passes on every event.
        if (gravity != null && geomagnetic != null) {
            val rotation = FloatArray(9)
            // getRotationMatrix returns false when gravity is too weak to fix the orientation, as
            // in free fall; the compass then keeps its last angle.
            if (SensorManager.getRotationMatrix(
                    rotation,
                    FloatArray(9), gravity, geomagnetic
                )
            ) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(rotation, orientation)
                // orientation[0] is the azimuth in radians and is negated so the dial turns
                // against the device: facing east (90°) gives -90.
                val degree = Math.toDegrees(orientation[0].toDouble()) * -1.0
                if (compassSurface != null) {
                    compassSurface!!.setDegree(degree.toFloat())
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // loadLocation, called from onResume, adds a fresh surface afterwards.
        qiblaView.removeView(compassSurface)
    }


    // Smooths readings by moving each stored value 15% of the way toward the new one.
    private fun lowPassFilter(input: FloatArray, output: FloatArray?): FloatArray {
        // A null output means there is no history, so the first sample is returned unsmoothed.
        if (output == null) return input
        val length = input.size
        for (i in 0 until length) {
            // Example: stored 0 and new 10 give 1.5; a second 10 gives 1.5 + 8.5 × 0.15 = 2.775.
            output[i] = output[i] + (input[i] - output[i]) * 0.15f
        }
        return output
    }

    private fun loadLocation() {
        val latitude = sharedPrefs.getString("lat", "0.00")!!.toDouble()
        val longitude = sharedPrefs.getString("lon", "0.00")!!.toDouble()
        // Missing adminArea or countryName produce empty parts, for example "Waiting for Location,
        // , ".
        locationText.text = (sharedPrefs.getString(
            "featureName",
            "Waiting for Location"
        )!! + ", " + sharedPrefs.getString("adminArea", "")!! + ", " + sharedPrefs.getString(
            "countryName",
            ""
        )!! + "    ")
        // Every call replaces the surface with a new one. onStop removes the current one and
        // onResume calls this again.
        qiblaView.removeView(compassSurface)
        compassSurface = CompassSurface(requireContext())
        // Square side of screen width minus 50 px; a 1080 px wide screen gives 1030 px.
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            resources.displayMetrics.widthPixels - 50,
            resources.displayMetrics.widthPixels - 50
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        qiblaView.addView(compassSurface, params)
        qiblaDegree = QiblaCalculator.calculateQiblaDirection(latitude, longitude)
        compassSurface!!.setQiblaDegree(qiblaDegree.toFloat())
        // The image is raised above the newly added surface so it draws on top.
        qiblaImage.bringToFront()
    }

    /**
     * An inner class, so run reads the fragment's current accuracy when the delayed post fires.
     */
    internal inner class ApplyAccuracyTask : Runnable {
        override fun run() {
            applyAccuracy(accuracy)
        }
    }
}
