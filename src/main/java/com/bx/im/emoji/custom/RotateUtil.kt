/*
 * Copies the EXIF orientation tag from one image file to another, so the target shows with the
 * same rotation as the source; any error while opening, reading or saving either file is caught
 * and only logged.
 */
package com.bx.im.emoji.custom

import androidx.exifinterface.media.ExifInterface
import com.velvatra.util.log.LogUtil

object RotateUtil {


    /**
     * 把源图片的 EXIF 方向信息复制到目标图片
     * @param sourcePath  源图片路径
     * @param targetPath   目标图片路径
     */
    @JvmStatic
    fun copyExifOrientation(sourcePath: String, targetPath: String) {
        try {
            val exif = ExifInterface(sourcePath)
            val newExif = ExifInterface(targetPath)
            val source = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
            val target = newExif.getAttribute(ExifInterface.TAG_ORIENTATION)
            LogUtil.d("RotateUtil source orientation = " + source)
            LogUtil.d("RotateUtil target orientation = " + target)
            // The target is rewritten only when the two tags differ, so matching files are left
            // untouched.
            if (source != target) {
                newExif.setAttribute(ExifInterface.TAG_ORIENTATION, source)
                newExif.saveAttributes()
            }
        } catch (e: Exception) {
            LogUtil.d("RotateUtil  e = " + e.message)
        }
    }
}
