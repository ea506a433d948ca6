package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The game challenge a timeline shares. The server sends more; nothing reads its members yet.
 */
public class GameChallengeInfo implements Serializable {
}
