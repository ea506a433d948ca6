/*
 * Marker item for a blank spacer line in an emoji list.
 */
package com.bx.im.emoji

class SpaceLineType : IEmojiType
