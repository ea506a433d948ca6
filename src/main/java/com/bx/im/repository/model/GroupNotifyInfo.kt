/*
 * Serializable bundle of a group's announcement and voice-room data, with checks that decide
 * whether each section has something to show. A section counts only when its content is non-empty
 * and its tips model is non-null.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class GroupNotifyInfo : Serializable {
    var announcementDetail: GroupAnnouncementInfo? = null// 群公告数据
    var chatroomResponse: GroupChatVoiceRoomInfo? = null// 语聊房数据
    /**
     * True unless the announcement is non-empty and tipsModel is set, so content without tips
     * still reads as empty.
     */
    fun isAnnounceEmpty():Boolean {
        AppMethodBeat.i(49088)
        var isEmpty = true
        if (announcementDetail != null && announcementDetail?.announcement != null && announcementDetail?.announcement!!.isNotEmpty()){
            if (this.announcementDetail?.tipsModel==null){
                isEmpty= true
            }else{
                isEmpty = false
            }
        }
        AppMethodBeat.o(49088)
        return isEmpty
    }
    /**
     * Returns false once the announcement section counts; otherwise the voice-room section alone
     * decides, so true means neither section counts.
     */
    fun isEmpty():Boolean {
        AppMethodBeat.i(49086)
        var isEmpty = true
        if (announcementDetail != null && announcementDetail?.announcement != null && announcementDetail?.announcement!!.isNotEmpty()){
            if (this.announcementDetail?.tipsModel!=null){
                AppMethodBeat.o(49086)
                return false
            }
        }
        if (chatroomResponse != null && chatroomResponse?.chatroomDTOList != null && chatroomResponse?.chatroomDTOList!!.isNotEmpty()){
            if (this.chatroomResponse?.roomTipsModel==null){
                isEmpty= true
            }else{
                isEmpty = false
            }
        }
        AppMethodBeat.o(49086)
        return isEmpty
    }

    /**
     * Same rule for the voice room: a non-empty chatroomDTOList counts only when roomTipsModel is
     * set.
     */
    fun isVoiceRoomEmpty():Boolean {
        AppMethodBeat.i(49087)
        var isEmpty = true
        if (chatroomResponse != null && chatroomResponse?.chatroomDTOList != null && chatroomResponse?.chatroomDTOList!!.isNotEmpty()){
            if (this.chatroomResponse?.roomTipsModel!=null){
                isEmpty= false
            }else{
                isEmpty = true
            }
        }
        AppMethodBeat.o(49087)
        return isEmpty
    }
}
