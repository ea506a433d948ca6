/*
 * Starts IM resource setup from one static entry point: it fetches the theme configs, refreshes,
 * loads and updates emojis, syncs the emoji search config, then schedules file cleanup with a 20 *
 * 1000 delay argument.
 */
package com.bx.im.resource

import com.bx.im.emoji.EmojiStickerManager
import com.bx.im.files.IMFileCleaner
import com.bx.im.resource.manager.IMEmojiManager
import com.bx.im.resource.manager.IMThemeManager
import com.bx.soraka.trace.core.AppMethodBeat

object IMResourceHelper {

    /**
     * 初始化资源
     */
    @JvmStatic
    fun initResources() {
        AppMethodBeat.i(49241)
        IMThemeManager.fetchAllThemeConfig()
        IMThemeManager.fetchUserThemeConfig(true)
        IMEmojiManager.refreshEmojis(false)
        IMEmojiManager.loadRecentEmoji()
        IMEmojiManager.updateEmojis()
        EmojiStickerManager.syncEmojiSearchConfig()
        IMFileCleaner.scheduleCleanUp(20 * 1000L)
        AppMethodBeat.o(49241)
    }

}
