/*
 * Contract for bus results that add plugins to an H5 manager.
 */
package com.bx.deal.business.h5

import com.velvatra.android.h5container.core.H5PluginManager

interface H5PluginRegistrant {
    fun registerPlugins(h5PluginManager: H5PluginManager?)
}
