/*
 * Empty interface that declares no constants or methods.
 */
package com.bx.repository.cache.sp;

public interface SPCropKey {
}
