/*
 * Holds an optional list of timbre strings; null and an empty list stay distinct.
 */
package com.bx.repository.model.erb

import java.io.Serializable

data class AudioListConditionBean(val timbreList : List<String>?) : Serializable {}
