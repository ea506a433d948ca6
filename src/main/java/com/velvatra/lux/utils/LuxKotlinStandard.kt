/*
 * Reads a nullable Boolean, with dft, false unless given, standing in for null.
 */
package com.velvatra.lux.utils

@JvmOverloads
fun Boolean?.booleanOrDefault(dft: Boolean = false): Boolean {
    return this ?: dft
}
