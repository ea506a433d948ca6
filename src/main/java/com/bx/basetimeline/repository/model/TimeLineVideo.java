package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * A video of a timeline. The server sends more; nothing reads its members yet.
 */
public class TimeLineVideo implements Serializable {
}
