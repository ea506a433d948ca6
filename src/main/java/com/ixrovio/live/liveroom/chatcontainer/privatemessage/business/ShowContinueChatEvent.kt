/*
 * Singleton with no state; holders can only compare its identity.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

object ShowContinueChatEvent
