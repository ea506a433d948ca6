package com.bx.user.net.model

import java.io.Serializable

/**
 * 订单返回图文轮播信息
 */
data class OrderCarouselBO(
    val icon: String? = null,
    val msg: String? = null
) : Serializable
