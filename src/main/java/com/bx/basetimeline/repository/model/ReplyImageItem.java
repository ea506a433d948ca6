package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * An image attached to a reply. Nothing reads its members yet.
 */
public class ReplyImageItem implements Serializable {
}
