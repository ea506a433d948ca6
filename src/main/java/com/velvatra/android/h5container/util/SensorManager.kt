package com.velvatra.android.h5container.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * Tells a page its device is shaken: the accelerometer's reading, less gravity, above the
 * sensitivity (m/s², 10 unless set), at most once each frequency milliseconds (1000 unless set).
 */
class SensorManager(private val context: Context) : SensorEventListener {
    var sensitivity: Int? = null
    var frequency: Int? = null
    private var listener: (() -> Unit)? = null
    private var sensorManager: android.hardware.SensorManager? = null
    private var lastShake = 0L

    fun setOnShakeListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun register() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also {
            sensorManager?.registerListener(this, it, android.hardware.SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        val force = Math.sqrt((x * x + y * y + z * z).toDouble()) - android.hardware.SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        if (force > (sensitivity ?: 10) && now - lastShake >= (frequency ?: 1000)) {
            lastShake = now
            listener?.invoke()
        }
    }
}
