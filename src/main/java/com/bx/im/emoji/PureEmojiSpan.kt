package com.bx.im.emoji

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * The span of one emoji in a message made of emojis only: it draws the emoji's drawable at the
 * bounds the drawable was given.
 */
class PureEmojiSpan(drawable: Drawable) : ImageSpan(drawable)
