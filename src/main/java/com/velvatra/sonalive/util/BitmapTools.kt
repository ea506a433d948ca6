/*
 * Declares the BitmapTools singleton object, which holds no members or state.
 */
package com.velvatra.sonalive.util

object BitmapTools {

}
