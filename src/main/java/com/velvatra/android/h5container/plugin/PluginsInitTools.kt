/*
 * Declares an empty class that is marked deprecated, so any use draws a compiler warning.
 */
package com.velvatra.android.h5container.plugin

@Deprecated("废弃了")
class PluginsInitTools {

}
