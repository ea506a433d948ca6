/*
 * Minimal lifecycle contract: call init before use and onDestroy on teardown. H5PayPanelModule
 * extends it.
 */
package com.velvatra.android.h5container.module

interface H5BaseModule {
    fun init()
    fun onDestroy()
}
