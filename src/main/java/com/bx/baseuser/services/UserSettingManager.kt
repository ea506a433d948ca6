/*
 * Keeps the app's message, chat and live-playback switches as booleans in SharedPreferences, with
 * one setter per key and, for most keys, a getter whose default applies until a value is written.
 * Keys go to three stores: the "xxq_live" file, the store reached through PreferenceUtils, and a
 * per-user file named after the current uid. Integer flags from the server are turned into
 * booleans, with 1 meaning on. The context is fetched again from EnvironmentService on every
 * access, so this object holds no state of its own.
 */
package com.bx.baseuser.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.bx.core.utils.PreferenceUtils
import com.bx.repository.UserManager
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.Calendar
import kotlin.jvm.JvmStatic

object UserSettingManager {

    val context: Context
        get() = EnvironmentService.getInstance().context

    /**
     * For each key that has a getter here, the value written equals that getter's default, so
     * those reads return the same as before any write. New-message sound and shake, message-free
     * and private-message reminder are left untouched. The message-detail flag is written into the
     * store of whichever uid is current when this runs.
     */
    @JvmStatic
    fun resetSettings() {
        setSilence(false)
        setDispatchSilence(false)
        setMakingDispatchSilence(false)
        setDisplayChatRead(true)
        setDisplayActiveTime(true)
        setRemindBanner(false)
        setReceiveNewMsgNotify(true)
        setMessageDetailEnabled(true)
        setSwVideoBackground(false)
        setSupportFloatPlay(false)
    }

    @JvmStatic
    fun setSupportFloatPlay(enable: Boolean) {
        // This goes to the "xxq_live" file, not the PreferenceUtils store, and apply() writes to
        // disk in the background.
        context.getSharedPreferences("xxq_live", Context.MODE_PRIVATE)
            .edit().putBoolean("supportFloatPlay", enable).apply()
    }

    @JvmStatic
    fun setSwVideoBackground(enable: Boolean) {
        context.getSharedPreferences("xxq_live", Context.MODE_PRIVATE)
            .edit().putBoolean("KEY_SW_VIDEO_BACKGROUND", enable).apply()
    }

    @JvmStatic
    fun setRemindBanner(remind: Boolean) {
        // isRemindBanner reads this key back, with false as its default.
        PreferenceUtils.getInstance(context).putBoolean2("remindBixinBanner", remind)
    }

    /**
     * 开启新消息通知开关
     */
    @JvmStatic
    fun setReceiveNewMsgNotify(newMsgNotify: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("receive_new_msg_notify", newMsgNotify)
    }

    /**
     * 显示消息内容开关
     */
    @JvmStatic
    fun setMessageDetailEnabled(showNewMsgNotify: Boolean) {
        // Stored per user: the value lands in the current uid's file, and isMessageDetailEnabled
        // reads it from that same file, so the setting follows account switches.
        putBooleanWithUser("shared_key_setting_messagedetail", showNewMsgNotify)
    }

    /**
     * 新消息缺省声音
     */
    @JvmStatic
    fun setNewMsgSound(showNewMsgSports: Boolean) {
        putBooleanWithUser("new_msg_sound", showNewMsgSports)
    }

    /**
     * 新消息缺省震动
     */
    @JvmStatic
    fun setNewMsgShake(showNewMsgVibrator: Boolean) {
        putBooleanWithUser("new_msg_shake", showNewMsgVibrator)
    }

    /**
     * 静音设置
     */
    @JvmStatic
    fun setSilence(isSilence: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("isSilence", isSilence)
    }

    @JvmStatic
    fun setDispatchSilence(isDispatchSilence: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("isDispatchSilence", isDispatchSilence)
    }

    /**
     * 聊天界面显示是否已读红点
     */
    @JvmStatic
    fun setDisplayChatRead(display: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("displayChatRead", display)
    }


    /**
     * 聊天界面显示活跃态
     */
    @JvmStatic
    fun setDisplayActiveTime(display: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("displayActiveTime", display)
    }

    @JvmStatic
    fun setMakingDispatchSilence(isMakingDispatchSilence: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("makingDispatchSilence", isMakingDispatchSilence)
    }

    /**
     * 消息免打扰，1 为开启
     */
    @JvmStatic
    fun setMessageFree(messageFree: Int) {
        // Only exactly 1 becomes true; 0, 2 or any other value stores false.
        PreferenceUtils.getInstance(context).putBoolean2("setting_msg_remindmessageFree", messageFree == 1)
    }


    /**
     * 私信提醒，1 为开启
     */
    @JvmStatic
    fun setPrivateMessageRemind(remindprivateMessage: Int) {
        // Uses the same mapping as setMessageFree: only 1 is true. Note that the getter defaults
        // to true when nothing has been stored.
        PreferenceUtils.getInstance(context).putBoolean2("setting_msg_remindprivateMessage", remindprivateMessage == 1)
    }


    /**
     * 开启新消息通知开关
     */
    @JvmStatic
    fun isReceiveNewMsgNotify(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("receive_new_msg_notify", true)
    }

    /**
     * 横幅提醒开关
     */
    @JvmStatic
    fun isRemindBanner(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("remindBixinBanner", false)
    }

    /**
     * 静音的设置
     */
    @JvmStatic
    fun isSilenceEnabled(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("isSilence", false)
    }

    @JvmStatic
    fun isDispatchSilence(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("isDispatchSilence", false)
    }


    /**
     * 聊天界面显示是否已读红点
     */
    @JvmStatic
    fun isDisplayChatRead(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("displayChatRead", true)
    }

    /**
     * 是否开启 显示消息内容开关
     */
    @JvmStatic
    fun isMessageDetailEnabled(): Boolean {
        return getBooleanWithUser("shared_key_setting_messagedetail", true)
    }

    @JvmStatic
    fun isMakingDispatchSilence(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("makingDispatchSilence", false)
    }

    /**
     * 消息免打扰开关
     */
    @JvmStatic
    fun isMessageFreeEnabled(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("setting_msg_remindmessageFree", false)
    }

    /**
     * 免打扰开启时，23 点至次日 6 点为免打扰时段
     */
    @JvmStatic
    fun isInNoDisturbPeriod(): Boolean {
        // When message-free is off, the hour is never checked.
        if (!isMessageFreeEnabled()) {
            return false
        }
        // Hour of day, from 0 to 23, in the device's default time zone.
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        // The quiet window wraps past midnight: hour 22 gives false, 23 and 5 give true, and 6
        // gives false again.
        return if (hour >= 6 && hour < 23) {
            false
        } else {
            true
        }
    }

    /**
     * 私信提醒开关
     */
    @JvmStatic
    fun isPrivateMessageRemind(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("setting_msg_remindprivateMessage", true)
    }

    /**
     * 是否开启新消息声音
     */
    @JvmStatic
    fun isNewMsgSoundEnabled(): Boolean {
        return getBooleanWithUser("new_msg_sound", true)
    }

    /**
     * 是否开启新消息震动
     */
    @JvmStatic
    fun isNewMsgShakeEnabled(): Boolean {
        return getBooleanWithUser("new_msg_shake", true)
    }

    @JvmStatic
    fun getBooleanWithUser(key: String, defValue: Boolean): Boolean {
        // Uid and login state only feed the log line; the lookup depends on the uid solely through
        // getUserPreferences.
        val userId: String? = UserManager.getInstance().getUid()
        val isLogin: Boolean = AccountService.getInstance().isLogin
        LogUtil.log("user/config/update,getBooleanWithUser", "uid:$userId, isLogin:$isLogin, key:$key")
        return getUserPreferences().getBoolean(key, defValue)
    }

    @JvmStatic
    @SuppressLint("ApplySharedPref")
    fun putBooleanWithUser(key: String, value: Boolean) {
        // commit() writes synchronously on the calling thread and returns once the write finishes;
        // the lint suppression above covers this choice.
        getUserPreferences().edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun getUserPreferences(): SharedPreferences {
        // The file name is the uid read at call time. Each user therefore gets separate values,
        // and a write made under one uid is not visible after the uid changes.
        return context.getSharedPreferences(UserManager.getInstance().getUid(), Context.MODE_PRIVATE)
    }

}
