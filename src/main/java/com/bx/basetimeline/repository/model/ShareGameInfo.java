package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The game a timeline shares. The server sends more; nothing reads its members yet.
 */
public class ShareGameInfo implements Serializable {
}
