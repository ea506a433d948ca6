/*
 * Contract each chat-room message exposes to the views that show it. It extends MultiItemEntity
 * and provides the texts for the chat row, the reply, the barrage and the user pack, plus the
 * barrage color. It also provides flags for operability, filtering, filtering one's own messages,
 * barrage border, repeat type, self and local origin. Implementations decide each flag; for
 * example, the guess messages return true from needFilter.
 */
package com.ixrovio.baselive.im.msg

import com.elralix.ui.recycleview.entity.MultiItemEntity

/**
 * <p>
 * 直播间消息内容抽象
 */
interface CRoomMessage : MultiItemEntity {
    /**
     * 获取消息中的 uid
     *
     * @return uid
     */
    val uidStr: String?

    /**
     * 获取聊天消息显示的内容
     *
     * @return content
     */
    val contentText: CharSequence?

    /**
     * 获取回复消息内容
     */
    val repliedText: CharSequence?

    /**
     * 获取弹幕消息显示的内容
     *
     * @return content
     */
    val barrageText: CharSequence?

    /**
     * 获取弹幕消息颜色
     */
    val barrageColor: Int

    /**
     * 获取用户聊天挂件 pack
     */
    val chatDecorationBubble: String?

    /**
     * 获取用户名部分显示的内容
     */
    val userPackText: CharSequence?

    /**
     * 是否可操作
     *
     * @return 是否可操作
     */
    fun enableOperate(): Boolean

    /**
     * 是否需要弹幕过滤
     */
    fun needFilter(): Boolean

    /**
     * 是否需要弹幕过滤自己
     */
    fun needFilterMySelf(): Boolean

    /**
     * 是否需要弹幕按钮边框
     */
    fun needBarrageBorder(): Boolean

    /**
     * 消息是否重复类型
     *
     * @return 是否重复类型
     */
    val isRepeatType: Boolean

    fun getUserAvatar(): String?

    fun getUserAvatarDecoration(): String?

    val isMyself: Boolean
    val isLocalMessage: Boolean

    /**
     * Click events on names and uids reach callers through the OnMessageClickedListener passed
     * here.
     */
    fun setOnNameClickedListener(listener: OnMessageClickedListener)

    /**
     * onNameClicked passes a type code with untyped data, while onUidClicked passes only the uid
     * string.
     */
    interface OnMessageClickedListener {
        fun onNameClicked(type: Int, data: Any?)
        fun onUidClicked(uid: String)
    }
}
