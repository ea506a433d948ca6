/*
 * Config contract that gives server time and hears login changes.
 */
package com.velvatra.hermes.sdk.adapter.interfaces

interface IConfigManager : ILoginStatusChangeListener{
    fun getServerTime() : Long
}
