package com.velvatra.webcs.emoji

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Emojii信息
 */
internal data class EmojiInfo(val id: String, val desc: String, val file: String, var bitmap: Bitmap?) : Serializable
