/*
 * Declares an empty constants object for the notify package, holding nothing.
 */
package com.bx.notify.consts

object Constant {

}
