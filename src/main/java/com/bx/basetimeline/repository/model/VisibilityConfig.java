package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * One visibility a new timeline may be given. The server sends more; nothing reads its members yet.
 */
public class VisibilityConfig implements Serializable {
}
