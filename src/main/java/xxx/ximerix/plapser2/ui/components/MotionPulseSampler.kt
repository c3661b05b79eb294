/*
 * Keeps an accelerometer listener registered only while enabled and composed, passing each
 * reading's deviation from gravity to onPulse.
 */
package xxx.ximerix.plapser2.ui.components

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@androidx.compose.runtime.Composable
fun MotionPulseSampler(
    enabled: Boolean,
    onPulse: (Float) -> Unit,
) {
    val context = LocalContext.current
    // Keyed only on enabled, so a new onPulse lambda is not picked up until enabled toggles.
    DisposableEffect(enabled) {
        if (!enabled) onDispose {} else {
            val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // Without an accelerometer nothing is registered and no pulses arrive.
            if (sensor == null) {
                onDispose {}
            } else {
                val listener = PulseListener(onPulse)
                manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)
                onDispose { manager.unregisterListener(listener) }
            }
        }
    }
}
