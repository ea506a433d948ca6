/*
 * Stores and reads the device's push identifiers and the last accepted notification switch state
 * as strings in the shared SPCacheService instance, one fixed key per value; every getter returns
 * an empty string when nothing is stored under its key.
 */
package com.velvatra.pushservice.helper

import com.velvatra.storage.cache.SPCacheService

object PushCache {

    /**
     * 获取通知开关状态 0 - 关， 1 - 开
     */
    fun getNotifyStatus(): String {
        return getString("device_notification_status")
    }

    /**
     * 获取极光推送Id
     */
    fun getRegId(): String {
        return getString("device_jpush_register_id")
    }

    /**
     * 获取数美id
     */
    fun getJpushShumeiId(): String {
        return getString("device_jpush_shumei_id")
    }

    /**
     * 获取厂商推送Id
     */
    fun getAgentRegId(): String {
        // One key holds the token of whichever vendor channel reported last, whatever its type.
        return getString("device_agent_push_register_id")
    }


    fun setNotifyStatus(status: String?) {
        putString("device_notification_status", status)
    }

    fun setJpushRegId(registrationId: String?) {
        putString("device_jpush_register_id", registrationId)
    }

    fun setJpushShumeiId(newSmId: String?) {
        putString("device_jpush_shumei_id", newSmId)
    }

    fun setAgentRegId(regId: String) {
        putString("device_agent_push_register_id", regId)
    }

    private fun getString(key: String): String {
        return SPCacheService.getInstance().getWithDefault(key, "")
    }

    private fun putString(key: String, value: String?) {
        SPCacheService.getInstance().put(key, value)
    }
}
