package com.ixrovio.live.liveroom.common.event;

/**
 * Posted when a round room turns to its next round.
 */
public class LiveTurnEvent {
}
