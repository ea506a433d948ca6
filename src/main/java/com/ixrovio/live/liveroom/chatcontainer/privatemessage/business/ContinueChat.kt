/*
 * A member-less singleton whose only meaning is its own identity.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business


object ContinueChat
