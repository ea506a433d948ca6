/*
 * Fills a ThemeBubble's resource paths from the files unpacked for its theme. filterBubblePath
 * looks in the folder unzipPath/themeId and passes each non-empty file to assignBubbleFile. That
 * method matches the file name against the IMThemeFileType prefixes and stores the absolute path
 * in the matching field. The result is true when at least one file was recognised, and false for a
 * missing id, a missing folder or no match.
 */
package com.bx.im.resource.theme

import com.bx.im.repository.model.ThemeBubble
import java.io.File

/**
 * 类说明：主题的校验解析
 */
object IMThemeChecker {

    fun ThemeBubble.filterBubblePath(unzipPath: String?): Boolean {
        if (unzipPath.isNullOrEmpty() || (themeId.isNullOrEmpty())) {
            return false
        }
        val bubbleFilePath = File(unzipPath, themeId)
        if (!(bubbleFilePath.exists() && bubbleFilePath.isDirectory)) {
            return false
        }
        val bubbleFiles = bubbleFilePath.listFiles()
        if (bubbleFiles != null && bubbleFiles.isNotEmpty()) {
            var hasAssign = false
            for (subFile in bubbleFiles) {
                // Zero-length files are skipped, so they never set a field.
                if(subFile.length() > 0){
                    if (assignBubbleFile(subFile.name, subFile.absolutePath)) hasAssign = true
                }
            }
            return hasAssign
        }
        return false
    }

    private fun ThemeBubble.assignBubbleFile(fileName: String, filePath: String): Boolean {
        var hasAssign = false
        when {
            // Only the first matching prefix is used; if two files share a prefix, the one
            // listFiles returns last wins, and that order is not guaranteed.
            fileName.startsWith(IMThemeFileType.STATIC_BACKGROUND_IMAGE) -> {
                staticBackgroundImage = filePath
                hasAssign = true
            }
            fileName.startsWith(IMThemeFileType.DYNAMIC_BACKGROUND_IMAGE) -> {
                dynamicBackgroundImage = filePath
                hasAssign = true
            }
            fileName.startsWith(IMThemeFileType.MY_LEFT) -> {
                myLeftSideAnimation = filePath
                hasAssign = true
            }
            fileName.startsWith(IMThemeFileType.OTHER_RIGHT) -> {
                otherRightSideAnimation = filePath
                hasAssign = true
            }
            fileName.startsWith(IMThemeFileType.AUDIO_ANIMATION) -> {
                audioAnimation = filePath
                hasAssign = true
            }
            else -> {
            }
        }
        return hasAssign
    }

}
