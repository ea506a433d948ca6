/*
 * Holder object for player constants; it declares no members.
 */
package com.velvatra.superplayer

object SuperPlayerConstants {
}
