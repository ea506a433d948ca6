/*
 * Parcelable record of an id, a bundle id and a schema, for passing through Intent extras.
 */
package com.velvatra.kayle.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class KayleInfo(val id: String,
                     val bundleId: String,
                     val schema: String) : Parcelable
