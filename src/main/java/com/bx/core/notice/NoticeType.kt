/*
 * Scene keys for notice popups; PUSH_NOTICE_IM is the only key whose popup is cached.
 */
package com.bx.core.notice

object NoticeType {
    /**
     * IM进入
     */
    const val PUSH_NOTICE_IM: String = "push_notice_im"
}
