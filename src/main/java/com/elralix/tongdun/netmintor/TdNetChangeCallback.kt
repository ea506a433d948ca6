/*
 * Defines a listener that receives a network type string whenever connectivity changes.
 */
package com.elralix.tongdun.netmintor

interface TdNetChangeCallback {
    fun onNetChanged(type: String)
}
