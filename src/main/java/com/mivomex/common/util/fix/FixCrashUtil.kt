/*
 * Declares a class with no members or behaviour of its own.
 */
package com.mivomex.common.util.fix

class FixCrashUtil {
}
