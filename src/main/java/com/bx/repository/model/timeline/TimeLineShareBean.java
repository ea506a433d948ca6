package com.bx.repository.model.timeline;

import java.io.Serializable;

/**
 * What a shared timeline shows. The server sends more; nothing reads its members yet.
 */
public class TimeLineShareBean implements Serializable {
}
