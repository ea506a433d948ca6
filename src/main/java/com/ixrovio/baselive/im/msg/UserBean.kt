/*
 * Holds a user's id, name, avatar and tags, and can be parcelled through @Parcelize. The JSON key
 * "username" maps to userName. getTagString turns the tags into a short display string.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.annotations.SerializedName
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.parcel.Parcelize
import org.apache.commons.lang3.text.StrBuilder

/**
 * //个人信息
 */
@Parcelize
data class UserBean(
        val uid: String? = null,
        @SerializedName("username")
        val userName: String? = null,
        val avatar: String? = null,
        val tagList: List<String>? = null
) : Parcelable {

    /**
     * Joins at most the first two non-null tags with single spaces. Empty tags still take one of
     * the two places, for example ["a", null, "", "b"] gives "a".
     */
    fun getTagString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 8476, 0).apply {
            if (isSupported) return result as String
        }
        AppMethodBeat.i(19409)
        //取标签的前两个
        tagList?.let { it ->
            val strBuilder = StrBuilder()
            val tags = it.filterNotNull()
            (if (tags.size > 2) {
                tags.subList(0, 2)
            } else {
                tags
            }).forEach { tag ->
                if (!TextUtils.isEmpty(tag.orEmpty())) {
                    strBuilder.append(tag.orEmpty())
                    strBuilder.append(' ')
                }
            }
            // Each non-empty tag adds a trailing space, so the last one is stripped here.
            val build = strBuilder.build().removeSuffix(" ")

            AppMethodBeat.o(19409)
            return build
        } ?: run {
            // A null tagList gives an empty string. Both return paths close the trace opened with
            // the same number.
            AppMethodBeat.o(19409)
            return ""
        }
    }
}
