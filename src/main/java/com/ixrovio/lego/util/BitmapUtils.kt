/*
 * Holds only a private tag set to the class's simple name.
 */
package com.ixrovio.lego.util

class BitmapUtils {

    companion object {
        private val tag = BitmapUtils::class.java.simpleName
    }
}
