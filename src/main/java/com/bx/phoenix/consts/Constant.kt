/*
 * Declares an empty constants object for the phoenix package, holding nothing.
 */
package com.bx.phoenix.consts

object Constant {

}
