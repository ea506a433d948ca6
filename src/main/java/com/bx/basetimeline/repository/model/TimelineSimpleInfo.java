package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * A short form of a timeline. The server sends more; nothing reads its members yet.
 */
public class TimelineSimpleInfo implements Serializable {
}
