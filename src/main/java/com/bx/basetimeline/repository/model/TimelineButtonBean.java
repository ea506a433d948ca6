package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The button a timeline shows. The server sends more; nothing reads its members yet.
 */
public class TimelineButtonBean implements Serializable {
}
