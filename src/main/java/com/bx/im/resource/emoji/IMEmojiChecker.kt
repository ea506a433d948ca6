/*
 * Decides whether an unpacked new-emoji directory can be used. checkEmojiPack passes only when the
 * pack version is not newer than the stored version and every config with both a tag and a file
 * name has that file inside the directory. Because of the && short-circuit, a newer version fails
 * at once and the files are not checked. When a file is missing, the whole directory is deleted
 * and the check fails.
 */
package com.bx.im.resource.emoji

import com.bx.core.utils.FileUtils
import com.bx.im.model.NewEmojiConfig
import com.bx.im.utils.IMSpUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import java.io.File

object IMEmojiChecker {
    fun checkEmojiPack(zipVersion: Int, emojiDirPath: String?): Boolean {
        AppMethodBeat.i(49285)
        val verifyEmojiPass =
            !isNewerVersion(zipVersion) && verifyEmojiFiles(
                emojiDirPath
            )
        AppMethodBeat.o(49285)
        return verifyEmojiPass
    }

    fun isNewerVersion(zipVersion: Int?): Boolean {
        AppMethodBeat.i(49287)
        // When no version is stored the default is 0, so any positive pack version counts as
        // newer; for example, stored 3 and pack 4 give true, which makes checkEmojiPack fail.
        val emojiSpVersion: Int = IMSpUtil.getInt("bixin_new_emojis_version", 0)
        val result = zipVersion != null && zipVersion > emojiSpVersion
        AppMethodBeat.o(49287)
        return result
    }

    fun verifyEmojiFiles(emojiDirPath: String?): Boolean {
        AppMethodBeat.i(49286)
        if (emojiDirPath.isNullOrEmpty()) {
            AppMethodBeat.o(49286)
            return false
        }
        val dirFile: File = File(emojiDirPath)
        if (!dirFile.exists() && !dirFile.isDirectory) {
            LogUtil.error("IMEmojiChecker", "Emoji Error: files is not exist && file is not directory, filePath=$emojiDirPath")
            AppMethodBeat.o(49286)
            return false
        }
        val files: Array<File>? = dirFile.listFiles()
        if (files.isNullOrEmpty()) {
            LogUtil.error("IMEmojiChecker", "Emoji Error: files list is Empty, filePath=$emojiDirPath")
            AppMethodBeat.o(49286)
            return false
        }
        // The file list only has to be non-empty; each required file is then checked against the
        // stored configs, not against that list.
        val emojiConfigs: ArrayList<NewEmojiConfig>? =
            IMEmojiStorage.getSpEmojiConfigs()
        if (emojiConfigs.isNullOrEmpty()) {
            LogUtil.error("IMEmojiChecker", "Emoji Error: emoji config list is Empty")
            AppMethodBeat.o(49286)
            return false
        }
        var isMissFile = false
        for (config in emojiConfigs) {
            // Skips configs whose tag is null or empty, since the safe call yields null and null
            // differs from false.
            if (config.tag?.isEmpty() != false) {
                continue
            }
            if (config.file == null || config.file!!.isEmpty()) {
                continue
            }
            // File names are resolved relative to the emoji directory, and the loop stops at the
            // first missing file.
            val file: File = File(dirFile, config.file!!)
            if (!file.exists()) {
                LogUtil.error(
                    "IMEmojiChecker",
                    "emoji is not exist: emojiTag=" + config.tag + ", filePath=" + config.file + ", dirFile=" + file.absolutePath
                )
                isMissFile = true
                break
            }
        }
        if (isMissFile) {
            FileUtils.deleteFile(emojiDirPath, false)
        }
        val result = !isMissFile
        AppMethodBeat.o(49286)
        return result
    }
}
