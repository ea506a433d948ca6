/*
 * Declares an empty class with no members, state or behavior.
 */
package com.bx.core.utils

class LogTraces {
}
