/*
 * Immutable, Serializable data of seven nullable strings; data-class equality compares all seven,
 * so two instances with the same text are equal.
 */
package com.bx.im.model

import java.io.Serializable

data class OrderConsumerModel(val source: String?,
                              val avatar: String?,
                              val title: String?,
                              val content: String?,
                              val button: String?,
                              val linkUrl: String?,
                              val backgroundImage: String?) : Serializable
