/*
 * Pairs a constructor flag with an optional result of any non-null type.
 */
package com.velvatra.lux.utils

internal class Condition<T : Any>(condition: Boolean, val result: T?)
