package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * Who a new timeline may mention. The server sends more; nothing reads its members yet.
 */
public class AtPreInfo implements Serializable {
}
