/*
 * Turns each accelerometer event into one scalar and hands it to onPulse.
 */
package xxx.ximerix.plapser2.ui.components

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

class PulseListener(
    private val onPulse: (Float) -> Unit,
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Indices 0 to 2 are the x, y and z axes in m/s²; a device at rest reads a length near
        // 9.81, giving a pulse near 0.
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Deviation of the acceleration magnitude from resting gravity
        val magnitude = abs(sqrt((x * x) + (y * y) + (z * z)) - SensorManager.GRAVITY_EARTH)
        onPulse(magnitude)
    }

    /**
     * Accuracy changes are ignored, and every event is still reported.
     */
    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int,
    ) {
    }
}
