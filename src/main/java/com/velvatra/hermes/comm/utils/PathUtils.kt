/*
 * Resolves a content, file or document Uri to a filesystem path string. getFilePath picks a branch
 * from the Uri's document status, authority and scheme. For downloads, media and plain content
 * Uris it reads the _data column through queryDataColumn, and file Uris return their path
 * directly. Each method returns PatchDispatcher's result first when it reports isSupported.
 */
package com.velvatra.hermes.comm.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object PathUtils {

  fun getFilePath(context: Context, uri: Uri): String? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, uri), this, false, 9400, 0)
    if (patchResult.isSupported) return patchResult.result as String?
    // DocumentProvider
    if (DocumentsContract.isDocumentUri(context, uri)) {
      if (PathUtils.isExternalStorageDocument(uri)) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":").toTypedArray()
        val type = split[0]
        return ""
      } else if (PathUtils.isDownloadsDocument(uri)) {
        val id = DocumentsContract.getDocumentId(uri)
        // A download document id that is not a number makes the method return null before any
        // query.
        val contentUri = ContentUris.withAppendedId(
          Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)
        return PathUtils.queryDataColumn(context, contentUri, null, null)
      } else if (PathUtils.isMediaDocument(uri)) {
        val docId = DocumentsContract.getDocumentId(uri)
        // Media document ids have the form type:id; for example, "image:42" gives type image and
        // row 42, which is queried on the images table with _id=?.
        val split = docId.split(":").toTypedArray()
        val type = split[0]

        // Types other than image, video or audio return null.
        var contentUri: Uri? = null
        when (type) {
          "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
          "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
          "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
          else -> return null
        }

        val selection = "_id=?"
        val selectionArgs = arrayOf(split[1])
        return PathUtils.queryDataColumn(context, contentUri, selection, selectionArgs)
      }
    } else {
      // content Uri
      if ("content".equals(uri.scheme, ignoreCase = true)) {
        // Non-document content Uris are queried directly with no selection, and the first row's
        // _data is taken.
        return queryDataColumn(context, uri, null, null)
      } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        // file Uri
        return uri.path
      }
    }
    // Schemes other than content and file, and document Uris from other authorities, return null.
    return null
  }

  private fun queryDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, uri, selection, selectionArgs), this, false, 9400, 1)
    if (patchResult.isSupported) return patchResult.result as String?
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
      // uri!! throws on a null Uri; every call from getFilePath passes a non-null one.
      cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
      // A null cursor or an empty result returns null; only the first row is read.
      if (cursor != null && cursor.moveToFirst()) {
        // Throws IllegalArgumentException when the provider's result has no _data column.
        val dataColumnIndex = cursor.getColumnIndexOrThrow(column)
        val filePath = cursor.getString(dataColumnIndex)
        return filePath
      }
    } finally {
      // Runs on every exit, including the early return of filePath and thrown exceptions, so the
      // cursor is closed each time.
      cursor?.close()
    }
    return null
  }

  private fun isExternalStorageDocument(uri: Uri): Boolean {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uri), this, false, 9400, 2)
    if (patchResult.isSupported) return patchResult.result as Boolean
    // This check and the two below compare the authority exactly, so a null authority gives false.
    return "com.android.externalstorage.documents" == uri.authority
  }

  private fun isDownloadsDocument(uri: Uri): Boolean {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uri), this, false, 9400, 3)
    if (patchResult.isSupported) return patchResult.result as Boolean
    return "com.android.providers.downloads.documents" == uri.authority
  }

  private fun isMediaDocument(uri: Uri): Boolean {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(uri), this, false, 9400, 4)
    if (patchResult.isSupported) return patchResult.result as Boolean
    return "com.android.providers.media.documents" == uri.authority
  }
}
