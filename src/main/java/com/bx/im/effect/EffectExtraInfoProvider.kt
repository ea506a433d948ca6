package com.bx.im.effect

import com.bx.baseim.msg.IMMessageBase

import java.util.HashMap

/**
 * 特效额外信息
 */
interface EffectExtraInfoProvider {

    /**
     * 从消息中解析特效所需的额外信息
     */
    fun buildExtraInfo(msg: IMMessageBase): HashMap<String, String>
}
