package com.bx.im.common

/**
 * Soraka events
 */
object SorakaEvent
