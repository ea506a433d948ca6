/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.bx.deal.bus

object Bus {
}
