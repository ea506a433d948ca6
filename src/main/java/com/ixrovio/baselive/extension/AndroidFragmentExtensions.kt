/*
 * Landscape orientation check for fragments.
 */
package com.ixrovio.baselive.extension

import android.content.res.Configuration

import androidx.fragment.app.Fragment

fun Fragment.isLand(): Boolean {
    // Returns false when the fragment is not added, before resources is read.
    return this.isAdded && this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
