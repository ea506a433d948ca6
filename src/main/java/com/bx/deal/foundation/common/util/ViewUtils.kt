/*
 * Declares an empty singleton object holding no functions or state.
 */
package com.bx.deal.foundation.common.util

object ViewUtils {

}
