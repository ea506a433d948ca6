/*
 * Marker type shared by the kinds of entry an emoji list can show.
 */
package com.bx.im.emoji

interface IEmojiType
