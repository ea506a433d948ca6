/*
 * Keeps per-user emoji data in three stores: a key-value service for the emoji pack result and
 * private-chat extra emojis, an IM preference utility for the parsed emoji configuration, and the
 * app database for recently used emojis. Keys in the key-value service are suffixed with a hash of
 * the current uid, so each account reads its own entries. Saving and reading pair up through JSON
 * serialization, and an empty stored string reads back as null. Methods marked WorkerThread read
 * files or the database and must run off the main thread.
 */
package com.bx.im.resource.emoji

import android.content.Context
import androidx.annotation.WorkerThread
import com.bx.core.utils.PreferenceUtils
import com.bx.im.data.BxImDataBase
import com.bx.im.data.RecentEmojis
import com.bx.im.emoji.Entry
import com.bx.im.model.ExtEmojiBean
import com.bx.im.model.NewEmojiConfig
import com.bx.im.repository.model.NewEmojiResult
import com.bx.im.utils.IMFileUtils
import com.bx.im.utils.IMSpUtil
import com.bx.repository.UserManager
import com.google.gson.reflect.TypeToken
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil

// 存储新表情相关数据
object IMEmojiStorage {

    // 获取带用户标识的 key
    private fun emojiKey(key: String): String {
        // For example, "bixin_p2p_emojis" becomes "bixin_p2p_emojis_" followed by the uid's MD5,
        // so different accounts on one device keep separate entries.
        return "${key}_${MD5Util.md5(UserManager.getInstance().uid)}"
    }

    // 表情开关
    fun isEmojiEnabled(): Boolean {
        return PreferenceUtils.getInstance(context).getBoolean("", true)
    }

    /**
     * Writes the same preference that isEmojiEnabled reads; until this is called, that read
     * defaults to true.
     */
    fun setEmojiEnabled(enabled: Boolean) {
        PreferenceUtils.getInstance(context).putBoolean2("", enabled)
    }

    // 表情包信息
    fun saveEmojiResult(result: NewEmojiResult?) {
        spService.put(emojiKey(""), JsonUtil.toJson(result))
    }

    fun getEmojiResult(): NewEmojiResult? {
        val resultStr = spService.getWithDefault(emojiKey(""), "")
        if (resultStr.isNullOrEmpty()) {
            return null
        }
        return JsonUtil.fromJson(resultStr, NewEmojiResult::class.java)
    }

    // 私聊扩展表情
    fun saveP2pEmojis(p2pEmojis: ArrayList<ExtEmojiBean>?) {
        // A null or empty list returns early and leaves the stored list as it was; it does not
        // clear it.
        if(p2pEmojis.isNullOrEmpty()) {
            return
        }
        val jsonString = JsonUtil.toJson(p2pEmojis)
        spService.put(emojiKey("bixin_p2p_emojis"), jsonString)
    }

    fun getP2pEmojis(): ArrayList<ExtEmojiBean>? {
        val jsonString: String = spService.getWithDefault(emojiKey("bixin_p2p_emojis"), "")
        if (jsonString.isEmpty()) {
            return null
        }
        // The TypeToken keeps the generic type, so Gson builds ExtEmojiBean items instead of plain
        // maps.
        return JsonUtil.fromJson(jsonString, object : TypeToken<ArrayList<ExtEmojiBean>>() {}.type)
    }

    // 表情配置
    fun getSpEmojiConfigs(): ArrayList<NewEmojiConfig>? {
        // Reads the raw JSON cached by readEmojiConfigs; this key does not go through emojiKey, so
        // it is shared by all users.
        val configStr = IMSpUtil.getString("im_new_emoji_config", "")
        if (configStr.isEmpty()) {
            return null
        }
        return JsonUtil.fromJson(configStr, object : TypeToken<ArrayList<NewEmojiConfig>>() {})
    }

    /**
     * Reads the emoji config file at path, caches its raw text for getSpEmojiConfigs, and returns
     * the parsed list.
     */
    @WorkerThread
    fun readEmojiConfigs(path: String?): ArrayList<NewEmojiConfig>? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val json = IMFileUtils.readFileText(path, "")
        if (json.isNullOrEmpty()) {
            LogUtil.logWithTag("", "read config failed: $path/emoji.json is empty")
            return null
        }
        // The text is cached before it is parsed, so it replaces the earlier config whatever the
        // parse yields.
        IMSpUtil.putNullableString("im_new_emoji_config", json)
        return JsonUtil.fromJson<ArrayList<NewEmojiConfig>>(json, object : TypeToken<ArrayList<NewEmojiConfig>>() {}.getType())
    }

    // 最近使用表情
    @WorkerThread
    fun getRecentEmojis(): List<RecentEmojis>?{
        // The query runs on the calling thread; with no logged-in uid this returns null, not an
        // empty list.
        val uid = UserManager.getInstance().uid
        if (uid.isNullOrEmpty()) {
            LogUtil.log("load recent emojis error: uid is null ")
            return null
        }
        return BxImDataBase.getDatabase(context).recentEmojisDao.getByUid(uid)
    }

    @WorkerThread
    fun saveRecentEmoji(entry: Entry) {
        val uid = UserManager.getInstance().uid
        if (uid.isNullOrEmpty()) {
            return
        }
        // The row id joins uid and emoji text, e.g. uid "42" with text "[smile]" gives
        // "42[smile]", so reusing an emoji targets the same row for that user.
        val emoji = RecentEmojis("$uid${entry.text}", entry.text, entry.assetPath)
        emoji.uid = uid
        BxImDataBase.getDatabase(context).recentEmojisDao.insert(emoji)
    }

    @WorkerThread
    fun deleteEmojiTags(tagList: List<String>) {
        // Only the tag list is passed, with no uid.
        BxImDataBase.getDatabase(context).recentEmojisDao.deleteByTags(tagList);
    }

    // 上下文环境
    private val context: Context get() = EnvironmentService.getInstance().context

    /**
     * The service is built on first access, not when the object loads.
     */
    private val spServiceLazy = lazy { CommonSPService("bixin_emojis") }

    private val spService by spServiceLazy
}
