package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * Tracking data the server sends with a timeline. Nothing reads its members yet.
 */
public class TimelineTrackInfo implements Serializable {
}
