/*
 * Wraps a page of audio items with its page number and a nullable end flag.
 */
package com.bx.repository.model.erb

import java.io.Serializable

data class AudioListBean(val audioList : List<AudioItemBean>?,
                         val pageNo : Int?,
                         val end : Boolean?
) : Serializable {
    /**
     * A null end counts as not ended, so only an explicit true returns true.
     */
    fun isEnd() : Boolean {
        return end == true
    }
}
