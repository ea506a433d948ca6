package com.velvatra.webcs.emoji

import java.io.Serializable

/**
 * Emoji
 */
internal sealed class Emoji : Serializable
