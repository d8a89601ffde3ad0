package com.evraria.function_fj_ruler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import com.evraria.function_fj_ruler.activity.RulerCompassActivity
import com.evraria.function_fj_ruler.activity.RulerRulerActivity
import com.evraria.function_fj_ruler.view.RulerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class RulerCompassTest {
    @Test
    fun compassShowsTheAzimuthOfTheReadingsAndStopsListeningOnClose() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { sensors.addSensor(it) }
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val screen = Robolectric.buildActivity(RulerCompassActivity::class.java).setup()
        val field = floatArrayOf(20f, 5f, -40f)
        val gravity = floatArrayOf(0f, 0f, 9.8f)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field).build())
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build())

        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrix(rotation, null, gravity, field)
        SensorManager.getOrientation(rotation, orientation)
        val expected = (Math.toDegrees(orientation[0].toDouble()) + 360) % 360
        assertEquals(expected.toFloat(), screen.get().binding.chaosCompassView.azimuth, 0.01f)
        assertTrue(expected > 180)

        screen.destroy()
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun compassOpensAndClosesWithoutSensors() {
        Robolectric.buildActivity(RulerCompassActivity::class.java).setup().destroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rulerDrawsMillimetreMarksAtRealSizeAndReturnCloses() {
        val screen = Robolectric.buildActivity(RulerRulerActivity::class.java).setup().get()
        val ruler = screen.binding.root.getChildAt(0) as RulerView
        val metrics = screen.resources.displayMetrics
        assertEquals(metrics.ydpi / 25.4f, ruler.pixelsPerMillimetre, 0.01f)
        val picture = Bitmap.createBitmap(ruler.width, ruler.height, Bitmap.Config.ARGB_8888)
        ruler.draw(Canvas(picture))
        val mark = (ruler.pixelsPerMillimetre * 10).roundToInt()
        assertEquals(Color.BLACK, picture.getPixel(1, mark))
        assertEquals(Color.TRANSPARENT, picture.getPixel(1, mark + (ruler.pixelsPerMillimetre / 2).roundToInt()))

        screen.binding.ivReturn.performClick()
        assertTrue(screen.isFinishing)
    }
}
