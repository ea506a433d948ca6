/*
 * Declares an empty singleton object that has no members.
 */
package com.ixrovio.live.utils

object ImageConstants
