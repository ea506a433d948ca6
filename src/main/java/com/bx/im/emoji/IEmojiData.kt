package com.bx.im.emoji

/**
 * Marks a model that holds emoji data (no member of it is called).
 */
interface IEmojiData
