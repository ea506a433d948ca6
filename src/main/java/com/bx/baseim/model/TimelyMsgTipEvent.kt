/*
 * Serializable data-class event carrying one token, compared by value.
 */
package com.bx.baseim.model

import java.io.Serializable

data class TimelyMsgTipEvent(val token: String) : Serializable
