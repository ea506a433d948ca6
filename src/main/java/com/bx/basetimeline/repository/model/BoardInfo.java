package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The board a new timeline is posted to. The server sends more; nothing reads its members yet.
 */
public class BoardInfo implements Serializable {
}
