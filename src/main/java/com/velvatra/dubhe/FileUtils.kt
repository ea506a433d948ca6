/*
 * File helpers for the ad cache under filesDir/dubhe/ad, where each cached entry is a subdirectory
 * whose name starts with its place key and a dash.
 */
package com.velvatra.dubhe

import com.velvatra.environment.EnvironmentService
import java.io.File
import org.apache.commons.io.FileUtils

fun getAdFile(dir: File) = File(dir, "ad.json")

fun getAdDir() = File(File(EnvironmentService.getInstance().context.filesDir, "dubhe"), "ad").apply {
    if (!exists()) {
        mkdirs()
    }
}

/**
 * Deletes only directories named placeKey plus a dash, so key ab removes ab-1 but keeps ab2-1.
 */
fun clearAdCache(placeKey: String) {
    getAdDir().listFiles()?.forEach {
        "removeAdInDir $it".log()
        if (it.isDirectory && it.name.startsWith("$placeKey-")) {
            FileUtils.deleteDirectory(it)
        }
    }
}
