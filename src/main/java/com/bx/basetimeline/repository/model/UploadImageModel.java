package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * An uploaded image a new timeline carries. The server sends more; nothing reads its members yet.
 */
public class UploadImageModel implements Serializable {
}
