/*
 * Declares one result callback; msg must be passed by name after the vararg msgIds.
 */
package com.velvatra.hermes.adapter.interfaces.listener

interface IMsgDeleteListener {

    /**
     * @param msg 0 表示成功其他则为失败信息
     */
    fun onMsgDeleteCallback(success: Boolean, vararg msgIds: String, msg: String? = "0")
}
