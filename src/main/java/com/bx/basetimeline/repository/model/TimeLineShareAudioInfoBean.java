package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The audio a timeline shares. The server sends more; nothing reads its members yet.
 */
public class TimeLineShareAudioInfoBean implements Serializable {
}
