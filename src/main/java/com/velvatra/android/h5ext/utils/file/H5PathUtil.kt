/*
 * Declares an empty singleton object in the path utilities package.
 */
package com.velvatra.android.h5ext.utils.file

object H5PathUtil {

}
