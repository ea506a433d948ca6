package com.velvatra.android.luxalbum.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File helpers of the album.
 */
object FileUtils {

    /** The file path behind a picked item's uri: a file uri's own path, a content uri's data column. */
    @JvmStatic
    fun getPath(context: Context?, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) {
            return uri.path
        }
        val resolver = context?.contentResolver ?: return null
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && it.moveToFirst()) {
                return it.getString(column)
            }
        }
        return null
    }
}
