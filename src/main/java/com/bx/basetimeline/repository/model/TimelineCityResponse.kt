/*
 * A city timeline entry whose data is Any?, so readers cast it themselves.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimelineCityResponse(
  val type : Int,
  val data : Any?
) : Serializable
