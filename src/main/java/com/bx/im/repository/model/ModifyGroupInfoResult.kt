package com.bx.im.repository.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer to a group info change: whether it was made.
 */
class ModifyGroupInfoResult : Serializable {
    @SerializedName("success")
    var isSuccess: Boolean = false
}
