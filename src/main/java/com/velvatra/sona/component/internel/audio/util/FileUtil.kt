package com.velvatra.sona.component.internel.audio.util

import android.content.Context
import java.io.File

/**
 * Copies a file of the app's assets into a folder, once.
 */
object FileUtil {
    /** The copy's path; an existing copy is kept. */
    @JvmStatic
    fun copyAssetFile(context: Context, name: String, folder: String): String {
        val target = File(folder, name)
        if (!target.exists()) {
            target.parentFile?.mkdirs()
            context.assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
        }
        return target.absolutePath
    }
}
