/*
 * Declares an empty object in the notify constants package, holding nothing.
 */
package com.bx.notify.consts

object SorakaEvent {

}
