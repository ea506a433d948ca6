/*
 * Holds a mutable nullable token that starts empty; setDebugMode has an empty body.
 */
package com.bx.login

object LoginManager {
    var token:String? = ""
    fun setDebugMode(b: Boolean) {

    }
}
