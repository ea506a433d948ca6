/*
 * Stores theme data for the current user. The user's theme config goes to a preference service as
 * JSON. Chat bubbles go to a database table through IMThemeDao. getChatBubbles reads database rows
 * first. When there are none, it reads a cached JSON file instead.
 */
package com.bx.im.resource.theme

import com.bx.im.data.BxImDataBase
import com.bx.im.data.IMThemeDao
import com.bx.im.data.ThemeEntity
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.repository.model.UserThemeConfig
import com.bx.im.resource.entity.IMThemeConfig
import com.bx.im.resource.helper.IMCacheDir
import com.bx.im.utils.IMFileUtils
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.base.FileUtil
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.MD5Util
import java.io.File

object IMThemeStorage {
    private val themeDao: IMThemeDao
    private val spService: Lazy<CommonSPService>

    init {
        // The DAO is taken from the database as soon as this object is first used. The preference
        // service is only built on first getSpService call.
        themeDao = BxImDataBase.getDatabase().iMThemeDao
        spService = lazy { CommonSPService("bixin_my_theme") }
    }

    fun getThemeKey(): String {
        AppMethodBeat.i(49505)
        val uid = UserManager.getInstance().uid
        // The key embeds an MD5 of the uid, so each account on the device reads and writes its own
        // config entry.
        val key = "p2p_theme_${MD5Util.md5(uid)}"
        AppMethodBeat.o(49505)
        return key
    }

    fun getChatBubbles(): ArrayList<ThemeBubble>? {
        AppMethodBeat.i(49506)
        // takeIf turns an empty row list into null, so both a null and an empty table fall through
        // to the file in the run block.
        val bubbles: ArrayList<ThemeBubble>? = themeDao.getAll()?.takeIf { !it.isNullOrEmpty() }?.map {
            it.buildThemeBubble()
        }?.toMutableList()?.let { ArrayList(it) }
            ?: run {
                val themeConfigText = IMFileUtils.readFileText(IMCacheDir.cacheDir, "im_theme_config.json")
                val themeConfig = if (themeConfigText.isNullOrEmpty()) null else JsonUtil.fromJson(themeConfigText, IMThemeConfig::class.java)
                // The file is deleted only once it parsed into a non-null config. An empty,
                // missing or unparsable file is left in place.
                themeConfig?.let { FileUtil.deleteFileQuietly(File(IMCacheDir.cacheDir, "im_theme_config.json")) }
                themeConfig?.chatBubbles
            }
        AppMethodBeat.o(49506)
        return bubbles
    }

    fun getUserThemeConfig(): UserThemeConfig? {
        AppMethodBeat.i(49504)
        val json = getSpService().getWithDefault(getThemeKey(), "")
        val userConfig = JsonUtil.fromJson(json, UserThemeConfig::class.java)
        AppMethodBeat.o(49504)
        return userConfig
    }

    fun saveUserThemeConfig(config: UserThemeConfig) {
        AppMethodBeat.i(49503)
        getSpService().put(getThemeKey(), config)
        AppMethodBeat.o(49503)
    }

    fun saveChatBubbles(chatBubbles: ArrayList<ThemeBubble>?) {
        AppMethodBeat.i(49507)
        // Null or empty input writes nothing. The early return closes the trace pair itself.
        if (chatBubbles.isNullOrEmpty()) {
            AppMethodBeat.o(49507)
            return
        }
        // buildThemeEntity may yield null. Such bubbles are dropped in the loop below, so only
        // non-null entities reach insertAll.
        val entities: List<ThemeEntity?> = chatBubbles.map { it.buildThemeEntity() }
        val dbEntities: ArrayList<ThemeEntity> = ArrayList<ThemeEntity>().apply {
            entities.forEach {
                it?.let { themeEntity ->
                    add(themeEntity)
                }
            }
        }

        themeDao.insertAll(dbEntities)
        AppMethodBeat.o(49507)
    }

    fun getSpService(): CommonSPService {
        AppMethodBeat.i(49502)
        val value = spService.value
        AppMethodBeat.o(49502)
        return value
    }
}
