/*
 * Holds fixed (category, event, detail) label triples for IM error reports. logEvent sends one of
 * them, plus a free-text detail, to Soraka.error. Callers pick a triple and pass their own
 * content; nothing here keeps state.
 */
package com.bx.baseim.util

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * IM模块的Soraka日志工具类
 * 集中管理IM模块需要记录的事件类型
 */
object IMSorakaLogger {
    
    // 定义各种IM事件类型的三元组 (类别, 事件, 详情)
    
    // 消息相关事件
    val messageIdLog = Triple("MessageId", "DbMsgId", "Empty")
    val groupMessageLog = Triple("GroupMessage", "Filter Error", "Tag Error")
    val msgPicLog = Triple("MsgPic", "Attachment Url", "Parse Error")
    
    // 礼物相关事件
    val giftEffectLog = Triple("GiftEffect", "Effect Url", "File Corrupted")
    val giftEffectDownloadLog = Triple("GiftEffectDownload", "Effect Url", "Download Error")
    val giftEffectAvatarLog = Triple("GiftEffectAvatar", "Effect Avatar Error", "Bitmap null")
    
    // 系统相关事件
    val diskMonitorLog = Triple("IMDiskMonitor", "Low Disk Space", "Less Free Space")
    val routerLog = Triple("IMRouter", "IMRouterInterceptor", "fixParams Error")
    val relationLog = Triple("IMRelation", "RelationAction", "Update Authority")
    val amapLog = Triple("AMAP", "throw exception", "init error")
    val checkLog = Triple("CHECK", "check activity", "be used")
    
    /**
     * 记录事件的工具方法
     * @param event 事件类型三元组
     * @param content 具体事件详情
     */
    fun logEvent(event: Triple<String, String, String>, content: String) {
        // The AppMethodBeat i/o calls use the same id and bracket the work, so they stay paired.
        AppMethodBeat.i(32376)
        // The triple's first, second and third values fill Soraka.error's first three arguments in
        // order, and content goes last.
        Soraka.error(event.first, event.second, event.third, content)
        AppMethodBeat.o(32376)
    }
}
