package com.ixrovio.live.liveroom.common.event;

/**
 * Posted when the room's anchor link (or A/V link) starts or ends, so the views that follow the
 * link state refresh.
 */
public class LiveLinkEvent {
}
