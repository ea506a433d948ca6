package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The reply a reply quotes. The server sends more; nothing reads its members yet.
 */
public class SubReplyInfo implements Serializable {
}
