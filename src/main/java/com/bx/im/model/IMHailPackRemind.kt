package com.bx.im.model

import java.io.Serializable

/**
 * <p> 提醒数据包装类 </p>
 */
data class IMHailPackRemind(val title: String = "", val msg: String = "") : Serializable
