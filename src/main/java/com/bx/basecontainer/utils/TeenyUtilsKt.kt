/*
 * Event key TeenyUtils posts with a Boolean teen-mode value on updates.
 */
package com.bx.basecontainer.utils

const val EVENT_TEENY_MODE_CHANGE = "EVENT_TEENY_MODE_CHANGE"
