package com.bx.baseorder.event

/**
 * 是否要更新陪玩师关系信息
 */
class NeedUpdatePlayerRelationEvent {
}
