package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * Who may see a timeline. The server sends more; nothing reads its members yet.
 */
public class VisibilityInfo implements Serializable {
}
