/*
 * Carries one audio item's content, author and interaction counts as a serializable value, and
 * reads its nullable 0/1 flags as booleans.
 */
package com.bx.repository.model.erb

import java.io.Serializable

data class AudioItemBean(
        val coverImage: AudioItemImgInfoBean?,
        var praise: Int?,//是否点赞 0:否，1:是
        val contentId: String?,
        val online: Int?,//是否在线
        val timbre: String?,
        val reportScheme: String?,//举报scheme链接
        var follow: Int?,//是否关注
        val duration: Int?,//时长
        val text: String?,//文字内容
        val url: String?,//音频文件url
        val uid: String?,//用户uid
        val name: String?,
        val size: Int?,
        var shareCount: Int?,//分享次数
        var praiseCount: Int?,//点赞次数
        val userInfo: AudioItemUserInfoBean?

) : Serializable{
    /**
     * True only when follow is exactly 1; null, 0 or any other value give false.
     */
    fun isFollowed():Boolean{
        return follow!=null&& follow==1
    }
    /**
     * Same rule for online: null reads as offline.
     */
    fun isOnline():Boolean{
        return online!=null&& online==1
    }

    /**
     * Likewise, an unset praise counts as not praised.
     */
    fun isPraised():Boolean {
        return praise!=null&&praise==1
    }
}
