package com.bx.basetimeline.publish;

/**
 * Where a timeline publish stands: nothing under way, uploading, published or failed.
 */
public enum PublishStatus {
    DEFAULT,
    UPLOADING,
    SUCCESS,
    FAILURE
}
