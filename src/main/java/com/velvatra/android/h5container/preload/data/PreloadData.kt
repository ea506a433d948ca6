/*
 * Holds a URL, a version and a root path for preloading.
 */
package com.velvatra.android.h5container.preload.data

import java.io.Serializable

data class PreloadData(
    val url: String,
    val version: String,
    val root: String
) : Serializable {
}
