package com.ixrovio.live.liveroom.common.event;

/**
 * Posted when the room's live changes under the viewer (a new live or a change of type), so the
 * room screen reloads it.
 */
public class LiveSwitchEvent {
}
