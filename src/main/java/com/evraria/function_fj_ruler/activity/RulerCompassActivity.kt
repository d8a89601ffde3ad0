/*
 * Shows a compass heading built from the magnetic field and accelerometer sensors. initView
 * allocates the work arrays before registering one shared listener for both sensors, so the first
 * callback already finds them set. The listener stores the latest reading of each sensor, and each
 * accelerometer event triggers getValue. getValue turns the pair into a rotation matrix and then
 * an azimuth in degrees, which it hands to the compass view. onDestroy unregisters the listener.
 */
package com.evraria.function_fj_ruler.activity

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.evraria.function_fj_ruler.databinding.ActivityRulerCompassBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

class RulerCompassActivity : BaseViewModelActivity<ActivityRulerCompassBinding, BaseViewModel>() {

    /**
     * values receives the three orientation angles in radians from getOrientation, with the
     * azimuth at index 0; r holds the 3x3 rotation matrix as 9 floats.
     */
    private lateinit var values: FloatArray
    private lateinit var r: FloatArray
    /**
     * Each event replaces these with a copy of its values instead of keeping a reference to the
     * event's own array.
     */
    lateinit var gravity: FloatArray
    lateinit var geomagnetic: FloatArray

    private lateinit var manager: SensorManager
    private var magneticSensor: Sensor? = null
    private var accelerometerSensor: Sensor? = null

    override fun createViewBinding(): ActivityRulerCompassBinding = ActivityRulerCompassBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun initView() {
        manager = getSystemService(SENSOR_SERVICE) as SensorManager

//       首先检查传感器 磁感应传感器、加速度传感器
        magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        values = FloatArray(3)
        gravity = FloatArray(3)
        r = FloatArray(9)
        geomagnetic = FloatArray(3)

        // Both registrations use the same listener instance, so the single unregisterListener call
        // in onDestroy removes it from both sensors.
        manager.registerListener(mSensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
        manager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The lazy delegate yields one object for the activity's lifetime; a new instance would not
     * match the one that unregisterListener has to remove.
     */
    private val mSensorEventListener: SensorEventListener by lazy {
        object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // A magnetic reading is only stored, and the heading is recomputed only on
                // accelerometer events, so the display refreshes at the accelerometer's rate.
                if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values.clone()
                }
                if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    gravity = event.values.clone()
                    getValue()
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

            }

        }

    }

    override fun onDestroy() {
        manager.unregisterListener(mSensorEventListener)
        super.onDestroy()
    }

    fun getValue() {
        // Uses the latest stored reading of each sensor; the second argument is null because the
        // inclination matrix is not needed. Without a usable pair of readings the heading stays as it was.
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return
        SensorManager.getOrientation(r, values)

        // For example, values[0] = -π/2 gives -90°, which the check below turns into 270°, so the
        // view always gets 0 to 360.
        var azimuth = Math.toDegrees(values[0].toDouble())
        if (azimuth < 0) {//解决负角问题
            azimuth += 360
        }
        binding.chaosCompassView.setVal(azimuth.toFloat())
    }
}
