/*
 * A Serializable holder for the chat bubble theme list, which may be null.
 */
package com.bx.im.resource.entity

import com.bx.im.repository.model.ThemeBubble
import java.io.Serializable

class IMThemeConfig(var chatBubbles: ArrayList<ThemeBubble>? = null) : Serializable
