/*
 * Turns gyroscope angular-rate events into accumulated rotation angles in degrees and reports them
 * to one OnGyroscopeListener. register looks up the default gyroscope and subscribes this object
 * at SENSOR_DELAY_GAME. onSensorChanged drops events that arrive sooner than frequency
 * milliseconds after the last accepted one, then adds rate times elapsed seconds to the angles.
 * unregister stops events and clears the timestamp so the next register starts a fresh interval,
 * while angles and lastUpdateTime keep their values.
 */
package com.velvatra.android.h5ext.pluginhelper.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * Gyroscope陀螺仪管理 传感器监听
 */
class GyroscopeSensorManager(private val context: Context) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Sensor timestamp in nanoseconds of the last accepted event, where 0 means no baseline yet.
     */
    private var lastTimestamp: Long = 0

    private var lastUpdateTime: Long = 0
    // frequency默认100
    private var frequency: Int = 100
    /**
     * Running totals in radians for the x, y and z axes.
     */
    private val angles = FloatArray(3)
    private val nanosToSeconds = 1.0f / 1000000000.0f
    private var listener: OnGyroscopeListener? = null

    interface OnGyroscopeListener {
        fun onAngleChanged(angleX: Float, angleY: Float, angleZ: Float)
    }

    /**
     * A null argument restores the default of 100, and returning this lets calls chain, e.g.
     * setFrequency(50).register().
     */
    fun setFrequency(frequency: Int?): GyroscopeSensorManager {
        AppMethodBeat.i(12006);
        if (frequency != null) {
            this.frequency = frequency
        } else {
            this.frequency = 100
        }

        AppMethodBeat.o(12006);
        return this
    }

    fun setOnGyroscopeListener(listener: OnGyroscopeListener) {
        AppMethodBeat.i(12019);
        this.listener = listener

        AppMethodBeat.o(12019);
    }

    fun register() {
        AppMethodBeat.i(12007);
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // On a device with no gyroscope no listener is registered, so angles are never reported.
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        sensor?.also {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        AppMethodBeat.o(12007);
    }

    fun unregister() {
        AppMethodBeat.i(12010);
        sensorManager?.unregisterListener(this)
        lastTimestamp = 0
        AppMethodBeat.o(12010);
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        AppMethodBeat.i(12017);

        AppMethodBeat.o(12017);
    }

    override fun onSensorChanged(event: SensorEvent) {
        AppMethodBeat.i(12014);
        if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
            val curTime = System.currentTimeMillis()
            // Compares wall-clock milliseconds, so with frequency 100, events at 0, 40 and 110 ms
            // pass only at 0 and 110.
            if (curTime - lastUpdateTime < frequency) {
                AppMethodBeat.o(12014);

                return
            }
            lastUpdateTime = curTime

            if (lastTimestamp != 0L) {
                // Skipped events leave lastTimestamp unchanged, so dT spans the whole gap, e.g.
                // 0.11 s; a rate of 0.5 rad/s then adds 0.055 rad, about 3.15 degrees.
                val dT = (event.timestamp - lastTimestamp) * nanosToSeconds
                angles[0] += event.values[0] * dT
                angles[1] += event.values[1] * dT
                angles[2] += event.values[2] * dT
                val angleX = Math.toDegrees(angles[0].toDouble()).toFloat()
                val angleY = Math.toDegrees(angles[1].toDouble()).toFloat()
                val angleZ = Math.toDegrees(angles[2].toDouble()).toFloat()
                H5LogUtil.logErrorWithTag("TAG", "GyroscopeSensorManager  angleX:" + angleX + "  angleY:" + angleY + "  angleZ:" + angleZ + " ")

                listener?.onAngleChanged(angleX, angleY, angleZ)
            }
            // The first accepted event after register only sets this baseline and reports nothing.
            lastTimestamp = event.timestamp
        }
        AppMethodBeat.o(12014);

    }
}
