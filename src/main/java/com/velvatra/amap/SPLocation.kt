/*
 * Holds a copy of a Location in plain fields so it can be stored through Java serialization, and
 * converts in both directions. buildFromLocation fills this object from an existing Location, and
 * buildLocation creates a fresh Location from the stored values. Fields added in newer API levels
 * are copied only when SDK_INT meets the same checks on both sides. The mFieldsMask field is read
 * and written through reflection.
 */
package com.velvatra.amap

import android.os.Build
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.locationservice.Location
import java.io.Serializable

/**
 * 可序列化的Location数据
 */
data class SPLocation(
    var country: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var mTime: Long = 0L,
    var mProvider: String = "",
    var mElapsedRealtimeNanos: Long = 0L,
    var mElapsedRealtimeUncertaintyNanos: Double = 0.0,
    var mLatitude: Double = 0.0,
    var mLongitude: Double = 0.0,
    var mAltitude: Double = 0.0,
    var mSpeed: Float = 0.0f,
    var mBearing: Float = 0.0f,
    var mHorizontalAccuracyMeters: Float = 0.0f,
    var mVerticalAccuracyMeters: Float = 0.0f,
    var mSpeedAccuracyMetersPerSecond: Float = 0.0f,
    var mBearingAccuracyDegrees: Float = 0.0f,
    var mExtras: Bundle? = null,
    var mFieldsMask: Int = 0
) : Serializable {

    /**
     * Null strings from the source become empty strings. Below API Q or O, the fields under those
     * checks are left untouched rather than reset, so they keep any earlier value.
     */
    fun buildFromLocation(location: Location) {
        AppMethodBeat.i(269)
        city = location.city ?: ""
        province = location.province ?: ""
        country = location.country ?: ""
        district = location.district ?: ""

        mTime = location.time
        mProvider = location.provider ?: ""
        mElapsedRealtimeNanos = location.elapsedRealtimeNanos
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mElapsedRealtimeUncertaintyNanos = location.elapsedRealtimeUncertaintyNanos
        }
        mLatitude = location.latitude
        mLongitude = location.longitude
        mAltitude = location.altitude
        mSpeed = location.speed
        mBearing = location.bearing
        mHorizontalAccuracyMeters = location.accuracy
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVerticalAccuracyMeters = location.verticalAccuracyMeters
            mSpeedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond
            mBearingAccuracyDegrees = location.bearingAccuracyDegrees
        }
        mExtras = location.extras
        //反射获取mFieldsMask
        try {
            // getField finds only public fields, including inherited ones; if the lookup or cast
            // fails, the error is printed and mFieldsMask keeps its previous value.
            val field = location.javaClass.getField("mFieldsMask")
            field.setAccessible(true)
            mFieldsMask = field.get(location) as Int
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
        AppMethodBeat.o(269)
    }

    fun buildLocation(): Location {
        AppMethodBeat.i(271)
        val location = Location()

        // Extras are assigned inside the same try as the reflective mask write, so if that write
        // throws, the extras are not copied either.
        try {
            val field = Location::class.java.getField("mFieldsMask")
            field.setAccessible(true)
            field.set(location, mFieldsMask)
            location.extras = mExtras
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }

        // These setters run after the try, so they apply whatever the reflection outcome was.
        location.city = city
        location.province = province
        location.country = country
        location.district = district
        location.provider = mProvider
        location.time = mTime
        location.elapsedRealtimeNanos = mElapsedRealtimeNanos
        // On devices below Q or O, the new Location's fields under these checks are not set from
        // this object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            location.elapsedRealtimeUncertaintyNanos = mElapsedRealtimeUncertaintyNanos
        }
        location.latitude = mLatitude
        location.longitude = mLongitude
        location.altitude = mAltitude
        location.speed = mSpeed
        location.bearing = mBearing
        location.accuracy = mHorizontalAccuracyMeters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters = mVerticalAccuracyMeters
            location.speedAccuracyMetersPerSecond = mSpeedAccuracyMetersPerSecond
            location.bearingAccuracyDegrees = mBearingAccuracyDegrees
        }

        AppMethodBeat.o(271)
        return location
    }
}
