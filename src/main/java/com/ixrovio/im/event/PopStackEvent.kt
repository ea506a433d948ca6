package com.ixrovio.im.event

/**
 * Posted by a chat page shown inside another screen when it is backed out of: its host pops it.
 */
class PopStackEvent
