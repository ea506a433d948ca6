/*
 * Holder object for player helpers; it declares no members.
 */
package com.velvatra.superplayer

object PlayerUtils {
}
