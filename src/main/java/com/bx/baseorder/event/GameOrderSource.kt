package com.bx.baseorder.event

/**
 * Posted when an order came from a game, so that accepting it from the floating card doesn't open
 * the chat.
 */
class GameOrderSource
