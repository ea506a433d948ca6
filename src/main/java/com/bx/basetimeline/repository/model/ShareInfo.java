package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * What a new timeline shares. The server sends more; nothing reads its members yet.
 */
public class ShareInfo implements Serializable {
}
