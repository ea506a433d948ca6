package com.elralix.verification.video

import android.content.Context
import java.io.File

/**
 * A new .mp4 file for one take, in the app's cache; the file itself is not created here.
 */
internal fun Context.createVideoFile(): File {
    val dir = File(cacheDir, "verify_video")
    dir.mkdirs()
    return File(dir, "video_" + System.currentTimeMillis() + ".mp4")
}

/**
 * Deletes the file at the path; a null or blank path does nothing.
 */
internal fun deletePath(path: String?) {
    if (!path.isNullOrBlank()) {
        File(path).delete()
    }
}
