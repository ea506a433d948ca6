package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

/**
 * A nearby person the timeline's neighbor answer lists. The server sends more; nothing reads its members yet.
 */
public class NearByGodItemBean implements Serializable {
}
