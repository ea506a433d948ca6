/*
 * Lifecycle-only contract with the same init/onDestroy pair as H5BaseModule, though it does not
 * extend that interface.
 */
package com.velvatra.android.h5container.module

interface H5GameGiftPanelModule {
    fun init()
    fun onDestroy()
}
