/*
 * Declares an empty singleton object in the common package.
 */
package com.velvatra.webcs.common

object Constant
