/*
 * Parses a JSON content string into file fields and writes them back. Subclasses add their own
 * keys through the loadSub and saveSub hooks. The constructor reads the shared keys and then calls
 * loadSub on the same object. toJson writes the shared keys and then calls saveSub, so both hooks
 * run after the base fields are handled. The string getters turn null into an empty string. The
 * path getters return hmpath only when it names an existing regular file.
 */
package com.velvatra.hermes.channel.attachment

import android.net.Uri
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.imservice.attchment.IFileAttachment
import org.json.JSONException
import org.json.JSONObject
import java.io.File

open class FileAttachment(content: String = "") : IFileAttachment {

    var hmpath: String? = null
    var hmmd5: String? = null
    var hmurl: String? = null
    var hmdisplayName: String? = null
    var hmsize: Long = 0
    var hmFileUri: String? = null

    init {
        AppMethodBeat.i(38117)
        // When toJsonObject returns null, every field keeps its default and loadSub is never
        // called.
        val json = JSONHelper.toJsonObject(content)
        if (json != null) {
            // optString gives an empty string, not null, for a missing key, so after a successful
            // parse these string fields are non-null.
            hmpath = json.optString(AttachKeys.PATH)
            hmmd5 = json.optString(AttachKeys.MD5)
            hmurl = json.optString(AttachKeys.URL)
            hmdisplayName = json.optString(AttachKeys.DISPLAY_NAME)
            hmsize = json.optLong(AttachKeys.SIZE)
            hmFileUri = json.optString(AttachKeys.FILEURI)

            loadSub(json)
        }
        AppMethodBeat.o(38117)
    }


    /**
     * send is not used. In org.json, putting a null value removes the key, so null fields are left
     * out of the output rather than written as JSON null.
     */
    override fun toJson(send: Boolean): String? {
        AppMethodBeat.i(38102)
        val json = JSONObject()
        json.put(AttachKeys.PATH, hmpath)
        json.put(AttachKeys.DISPLAY_NAME, hmdisplayName)
        json.put(AttachKeys.SIZE, hmsize)
        json.put(AttachKeys.MD5, hmmd5)
        json.put(AttachKeys.URL, hmurl)
        json.put(AttachKeys.FILEURI, hmFileUri)

        saveSub(json)
        val jsonStr = json.toString()
        AppMethodBeat.o(38102)
        return jsonStr
    }

    /**
     * Always empty, whatever the file name or path holds.
     */
    override fun getExtension(): String? {
        return ""
    }

    override fun getPath(): String? {
        AppMethodBeat.i(38103)
        // Checks the file system on every call, so the result can change if the file is deleted or
        // created.
        val filePath = getFilePath(hmpath)
        AppMethodBeat.o(38103)
        return filePath
    }

    override fun getSize(): Long {
        return hmsize
    }

    override fun getMd5(): String {
        return if (hmmd5 == null) "" else hmmd5!!
    }

    override fun getUrl(): String {
        return if (hmurl == null) "" else hmurl!!
    }

    override fun getDisplayName(): String? {
        return if (hmdisplayName == null) "" else hmdisplayName!!
    }

    override fun getFileName(): String? {
        return if (hmdisplayName == null) "" else hmdisplayName!!
    }

    override fun getThumbPath(): String? {
        AppMethodBeat.i(38106)
        // Returns the same checked hmpath as getPath. No separate thumbnail path is stored.
        val filePath = getFilePath(hmpath)
        AppMethodBeat.o(38106)
        return filePath
    }

    override fun isForceUpload(): Boolean {
        return false
    }

    override fun getFileUri(): Uri? {
        AppMethodBeat.i(38109)
        // Both null and an empty string give null. Any other text goes to Uri.parse without
        // validation.
        if (hmFileUri.isNullOrEmpty()) {
            AppMethodBeat.o(38109)
            return null
        }
        val uri = Uri.parse(hmFileUri)
        AppMethodBeat.o(38109)
        return uri
    }

    /**
     * 只有路径指向已存在的文件时才返回该路径
     */
    private fun getFilePath(path: String?): String? {
        AppMethodBeat.i(38111)
        // Directories and missing files give null, as does an empty path, since File("") does not
        // exist.
        val filePath: String? =
            if (path == null) null else if (File(path).exists() && File(path).isFile) path else null
        AppMethodBeat.o(38111)
        return filePath
    }

    @Throws(JSONException::class)
    open fun saveSub(json: JSONObject) {
        AppMethodBeat.i(38113)
        AppMethodBeat.o(38113)
    }

    /**
     * Empty by default. The constructor calls it only when the content parsed into a JSON object.
     */
    open fun loadSub(json: JSONObject) {
        AppMethodBeat.i(38115)
        AppMethodBeat.o(38115)
    }
}
