/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.bx.basewallet.api

object AsyncApiRequester {
}
