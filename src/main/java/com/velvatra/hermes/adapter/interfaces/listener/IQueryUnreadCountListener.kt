/*
 * Declares one callback reporting an unread count together with a success flag.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IQueryUnreadCountListener {

    /**
     * @param msg 0表示成功 其他则为失败信息
     */
    fun onQueryUnreadCount(success: Boolean, count: Int, msg: String? = "0")
}
