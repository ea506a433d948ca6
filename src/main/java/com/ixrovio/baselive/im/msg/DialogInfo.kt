package com.ixrovio.baselive.im.msg

/**
 * 年度盛典消息里的弹窗
 */
data class DialogInfo(
    val title: String? = null,
    val content: String? = null,
    val scheme: String? = null
)
