package com.ixrovio.live.pages.api.bean.res

/** The viewer's location that a list request sends, longitude first. */
data class LocationRequestInfo(var longitude: Double = 0.0, var latitude: Double = 0.0)
