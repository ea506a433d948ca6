/*
 * Declares an empty singleton object with no members.
 */
package com.bx.media

object MediaContantKeys
