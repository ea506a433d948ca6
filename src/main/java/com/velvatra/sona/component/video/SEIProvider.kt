/*
 * Exposes one method that returns SEI data as a non-null String.
 */
package com.velvatra.sona.component.video

/**
 * SEI 提供者
 */
interface SEIProvider {
    fun getSeiData(): String
}
