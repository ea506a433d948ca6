/*
 * Manages per-session message reminders on top of the Hermes SDK no-disturb state, plus one
 * per-user flag kept in shared preferences. Reads ask the SDK directly whether a session is
 * no-disturb. Writes call setSessionNoDisturb, and only inside its callback are registered
 * observers told the new state. The observer list is guarded by its own monitor, and the callbacks
 * also take a separate lock before notifying.
 */
package com.bx.baseim.util

import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.storage.cache.CommonSPService

/**
 * IM设置管理器，提供设置项的读取、观察与变更。
 */
object IMSettingsManager {
    /**
     * Taken by the SDK callbacks around notifyObservers; it is separate from the observers
     * monitor, which notifyObservers takes inside it.
     */
    private val lock = Any()
    /**
     * Preference store named im_settings; it is created on first access through getSpService.
     */
    private val spService = lazy { CommonSPService("im_settings") }
    /**
     * Keeps registration order; addObserver rejects entries already present by equals.
     */
    private val observers = mutableListOf<SettingsObserver>()

    /**
     * 清除IM用户设置。
     */
    @JvmStatic
    fun clearAllSettings() {
        AppMethodBeat.i(32345) //class com.bx.baseim.util.IMSettingsManager
        IMUserSettingService.clearSettings()
        AppMethodBeat.o(32345) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 注册一个设置观察者。
     * @param observer 需要注册的观察者
     */
    @JvmStatic
    fun addObserver(observer: SettingsObserver) {
        AppMethodBeat.i(32331) //class com.bx.baseim.util.IMSettingsManager
        // The duplicate check and the add run under one monitor, so two threads cannot both insert
        // the same observer.
        synchronized(observers) {
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }
        AppMethodBeat.o(32331) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 注销一个设置观察者。
     * @param observer 需要注销的观察者
     */
    @JvmStatic
    fun removeObserver(observer: SettingsObserver) {
        AppMethodBeat.i(32335) //class com.bx.baseim.util.IMSettingsManager
        synchronized(observers) {
            // Removes only the first equal entry; an observer that was never registered is
            // ignored.
            val idx = observers.indexOf(observer)
            if (idx != -1) {
                observers.removeAt(idx)
            }
        }
        AppMethodBeat.o(32335) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 向所有注册的观察者发送设置项变更事件。
     */
    private fun notifyObservers(sessionId: String, isOpen: Boolean, fromSdk: Boolean) {
        AppMethodBeat.i(32337) //class com.bx.baseim.util.IMSettingsManager
        // Observers are called while the list monitor is held. An observer must not add or remove
        // observers from inside onSettingChanged, because that changes the list during iteration.
        synchronized(observers) {
            for (observer in observers) {
                // Each observer gets its own new SettingResult. The third argument carries the
                // caller's notify flag, and the fourth is always null.
                observer.onSettingChanged(SettingResult(sessionId, isOpen, fromSdk, null))
            }
        }
        AppMethodBeat.o(32337) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 判断指定会话的消息提醒是否开启。
     */
    @JvmStatic
    fun isSessionRemindOn(sessionId: String?): Boolean {
        AppMethodBeat.i(32324) //class com.bx.baseim.util.IMSettingsManager
        // A null session id counts as not muted, so it reports reminders on.
        val remindOn = !isSessionMuted(sessionId)
        AppMethodBeat.o(32324) //class com.bx.baseim.util.IMSettingsManager
        return remindOn
    }

    /**
     * 设置指定会话的消息提醒状态。
     * @param enable true 开启提醒，false 关闭提醒
     */
    @JvmStatic
    fun setSessionRemind(sessionId: String, imSessionType: SessionTypeEnum, enable: Boolean) {
        AppMethodBeat.i(32342) //class com.bx.baseim.util.IMSettingsManager
        // Both branches use the default notify value, true.
        if (enable) {
            openMessageRemind(sessionId, imSessionType)
        } else {
            closeMessageRemind(sessionId, imSessionType)
        }
        AppMethodBeat.o(32342) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 关闭指定会话的消息提醒。
     */
    fun closeMessageRemind(sessionId: String, imSessionType: SessionTypeEnum, notify: Boolean = true) {
        AppMethodBeat.i(32351) //class com.bx.baseim.util.IMSettingsManager
        // 设置SDK免打扰状态，回调后通知观察者
        HermesSDK.getSessionManager().setSessionNoDisturb(sessionId, true) { _ ->
            synchronized(lock) {
                notifyObservers(sessionId, false, notify)
            }
        }
        AppMethodBeat.o(32351) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 检查该会话是否已被设置为免打扰。
     * @param sessionId 会话ID
     * @return true 表示已免打扰 (Muted)，false 表示提醒开启 (On)
     */
    fun isSessionMuted(sessionId: String?): Boolean {
        AppMethodBeat.i(32322) //class com.bx.baseim.util.IMSettingsManager
        // A null id skips the SDK lookup and reports not muted.
        if (sessionId == null) {
            AppMethodBeat.o(32322) //class com.bx.baseim.util.IMSettingsManager
            return false
        }
        val muted = HermesSDK.getSessionNoDisturbManager().isNoDisturb(sessionId)
        AppMethodBeat.o(32322) //class com.bx.baseim.util.IMSettingsManager
        return muted
    }

    private fun getSpService(): CommonSPService {
        AppMethodBeat.i(32308) //class com.bx.baseim.util.IMSettingsManager
        val cacheSV = spService.value
        AppMethodBeat.o(32308) //class com.bx.baseim.util.IMSettingsManager
        return cacheSV
    }

    private fun getHailFirstClearAllKey(): String {
        AppMethodBeat.i(32304) //class com.bx.baseim.util.IMSettingsManager
        val uid = UserManager.getInstance().uid
        // The key includes the current uid, so each account keeps its own flag. For example, uid
        // "123" gives im_hail_first_clear_all_123.
        val result = "im_hail_first_clear_all_$uid"
        AppMethodBeat.o(32304) //class com.bx.baseim.util.IMSettingsManager
        return result
    }

    // 保存当前用户的打招呼首次清除标记
    fun setHailFirstClearAll(isFirst: Boolean) {
        AppMethodBeat.i(32328) //class com.bx.baseim.util.IMSettingsManager
        getSpService().put(getHailFirstClearAllKey(), isFirst)
        AppMethodBeat.o(32328) //class com.bx.baseim.util.IMSettingsManager
    }

    // 读取当前用户的打招呼首次清除标记，默认为true
    fun isHailFirstClearAll(): Boolean {
        AppMethodBeat.i(32326) //class com.bx.baseim.util.IMSettingsManager
        // Returns true until setHailFirstClearAll has stored a value under this user's key.
        val isFirst = getSpService().getWithDefault(getHailFirstClearAllKey(), true)
        AppMethodBeat.o(32326) //class com.bx.baseim.util.IMSettingsManager
        return isFirst
    }

    /**
     * 开启指定会话的消息提醒。
     */
    fun openMessageRemind(sessionId: String, imSessionType: SessionTypeEnum, notify: Boolean = true) {
        AppMethodBeat.i(32348) //class com.bx.baseim.util.IMSettingsManager
        // 取消SDK免打扰状态，回调后通知观察者
        HermesSDK.getSessionManager().setSessionNoDisturb(sessionId, false) { _ ->
            synchronized(lock) {
                notifyObservers(sessionId, true, notify)
            }
        }
        AppMethodBeat.o(32348) //class com.bx.baseim.util.IMSettingsManager
    }

    /**
     * 判断110会话消息提醒是否开启。
     */
    fun isSession110Remind(): Boolean {
        AppMethodBeat.i(32312) //class com.bx.baseim.util.IMSettingsManager
        // Checks one fixed session id through the same no-disturb lookup as isSessionMuted.
        val isOn = !isSessionMuted("110_110000003")
        AppMethodBeat.o(32312) //class com.bx.baseim.util.IMSettingsManager
        return isOn
    }

    /**
     * 判断230会话消息提醒是否开启。
     */
    fun isSession230Remind(): Boolean {
        AppMethodBeat.i(32314) //class com.bx.baseim.util.IMSettingsManager
        val isOn = !isSessionMuted("230_230000003")
        AppMethodBeat.o(32314) //class com.bx.baseim.util.IMSettingsManager
        return isOn
    }
}
