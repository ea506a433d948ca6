@file:JvmName("IMTipsModelKt")

package com.bx.im.model

/**
 * 游戏业务类型标识
 */
const val GAME_BUSINESS_TYPE = "1"
