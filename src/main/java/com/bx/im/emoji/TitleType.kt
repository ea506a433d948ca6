/*
 * Marker item that carries a heading text for an emoji list.
 */
package com.bx.im.emoji

class TitleType(val title: String) : IEmojiType
