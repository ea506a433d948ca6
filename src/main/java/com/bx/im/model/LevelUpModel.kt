/*
 * Immutable, Serializable value of six nullable text fields, so any of them may be absent and
 * readers must check for null.
 */
package com.bx.im.model

import java.io.Serializable

data class LevelUpModel(val title: String?,
                        val name: String?,
                        val image: String?,
                        val description: String?,
                        val linkTitle: String?,
                        val linkUrl: String?) : Serializable
