/*
 * Each constant's ordinal follows this declaration order, so reordering changes ordinals.
 */
package com.ixrovio.baselive.im.msg

/**
 * 全局通知的种类
 */
enum class NoticeType {
    WorldGiftNotice,
    RedPacketNotice,
    UpdateNotice,
    GrabHeadLinesNotice,
    ProfessNotice,
    NobleNotice
}
