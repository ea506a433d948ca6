/*
 * Immutable value tying a home scene to its route and type letter.
 */
package com.bx.basecontainer

data class HomeTabConfigBean(
    val homeTabScene: String,//首页场景
    val homeTabPath: String,//首页路由
    val homeTabType: String //首页场景所属
)
