/*
 * Declares a singleton object that has no members and does nothing.
 */
package com.velvatra.android.h5ext.compat

object H5SuffixCompatUtil {

}
