/*
 * Declares a singleton object with no body or members of its own.
 */
package com.velvatra.hermes.comm.consts

object SorakaEvent
