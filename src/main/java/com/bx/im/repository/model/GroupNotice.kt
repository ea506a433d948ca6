/*
 * Serializable group notice entry whose integer status, one of the companion constants, is turned
 * into a display label by statusDesc.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class GroupNotice(var avatar: String?,
                       var title: String?,
                       var dateTime: String?,
                       var status: Int = NORMAL,//0 正常 1 申请中 2 对方已经同意 3 对方已经拒绝，4 已解散，5 已加入
                       var nickname: String?,
                       var uid: String?,
                       var accid: String?,
                       var groupId:String?,
                       var avatarScheme:String?) : Serializable {

    /**
     * NORMAL yields an empty string, while APPLYING and any unknown code yield null, so callers
     * must tell null apart from blank; for example status 3 gives 已拒绝.
     */
    val statusDesc: String?
        get() = when (status) {
            NORMAL -> {
                ""
            }
            AGREED -> {
                "已同意"
            }
            REJECTED -> {
                "已拒绝"
            }
            DISBAND -> {
                "已解散"
            }
            JOINED -> {
                "已加入"
            }
            else -> null
        }


    companion object {
        const val NORMAL = 0 // 正常状态

        const val APPLYING = 1 // 申请中

        const val AGREED = 2 //对方已经同意

        const val REJECTED = 3//对方已经拒绝

        const val DISBAND = 4 // 已解散

        const val JOINED = 5 // 已加入
       init {
           AppMethodBeat.i(49080)
           AppMethodBeat.o(49080)
       }
    }
}
