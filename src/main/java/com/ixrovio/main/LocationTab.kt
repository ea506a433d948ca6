/*
 * Parcelable target for the main screen: bottom page, home category and tab index.
 */
package com.ixrovio.main

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationTab(
        val bottomIndex: Int,
        val categoryId: Int,
        val tabIndex: Int
) : Parcelable
