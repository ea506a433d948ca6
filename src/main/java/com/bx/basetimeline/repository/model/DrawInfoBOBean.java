package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The draw a timeline holds. The server sends more; nothing reads its members yet.
 */
public class DrawInfoBOBean implements Serializable {
}
