/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.ixrovio.live.player.state

object PlayerStates {
}
