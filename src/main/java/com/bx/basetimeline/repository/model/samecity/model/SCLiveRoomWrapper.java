package com.bx.basetimeline.repository.model.samecity.model;

import java.io.Serializable;

/**
 * A nearby live room of the same-city page. The server sends more; nothing reads its members yet.
 */
public class SCLiveRoomWrapper implements Serializable {
}
