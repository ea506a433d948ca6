/*
 * Declares LinkTimeUtils with only an empty companion object.
 */
package com.ixrovio.livecommon.link.utils

class LinkTimeUtils {

    companion object

}
