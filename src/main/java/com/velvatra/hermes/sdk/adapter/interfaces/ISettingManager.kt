/*
 * Settings contract with a single hidden on/off switch.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface ISettingManager {
    fun setHidden(hide: Boolean)
}
