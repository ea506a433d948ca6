package com.elralix.model.base;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface MultiItemEntity {
}
