/*
 * Serializable pair of non-null ids; constructing it with null for either throws.
 */
package com.bx.im.model

import java.io.Serializable

data class SkillSlideEvent(val uid: String,
                           val catId: String) : Serializable
