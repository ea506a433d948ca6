/*
 * Unwraps the data list from an extension emoji response so that loadData can emit the bare list.
 * A shared instance is kept in the companion object.
 */
package com.bx.im.resource.emoji

import com.bx.im.model.ExtEmojiBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import io.reactivex.functions.Function

internal class ResponseDataMapper : Function<ResponseResult<ArrayList<ExtEmojiBean>>, ArrayList<ExtEmojiBean>?> {

    override fun apply(t: ResponseResult<ArrayList<ExtEmojiBean>>): ArrayList<ExtEmojiBean>? {
        AppMethodBeat.i(49251)
        val list = extractData(t)
        AppMethodBeat.o(49251)
        return list
    }

    fun extractData(result: ResponseResult<ArrayList<ExtEmojiBean>>): ArrayList<ExtEmojiBean>? {
        AppMethodBeat.i(49252)
        // Returns data unchanged, and it may be null.
        val data = result.data
        AppMethodBeat.o(49252)
        return data
    }

    companion object {
        val instance = ResponseDataMapper()
    }
}
