/*
 * Serializable record of one download (id, file name, size, percent, URL, save directory and
 * status). Its hashCode is the id, and its equals treats two entities with the same id as equal.
 */
package com.ixrovio.basemoments.download

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class DownloadEntity : Serializable {
    var id:Int = 0

    var fileName:String? = null

    var size:Long = 0

    var percent = 0

    var url: String? = null

    var saveDirPath: String? = null

    //下载状态
    var downloadStatus:Int = 0

    override fun hashCode(): Int {
        AppMethodBeat.i(32232)
        val hashCode = id.hashCode()
        AppMethodBeat.o(32232)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(32233)
        if (other == null) {
            AppMethodBeat.o(32233)
            return false
        }
        // When the ids differ, it falls back to identity comparison.
        val equals =if ((other as DownloadEntity).id !=id) super.equals(other) else true
        AppMethodBeat.o(32233)
        return equals
    }
}
