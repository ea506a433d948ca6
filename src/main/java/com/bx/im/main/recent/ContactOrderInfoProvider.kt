/*
 * Caches which accounts have an active order relation, rebuilt whole from each list of
 * OrderRelationState.
 */
package com.bx.im.main.recent

import com.bx.repository.database.entity.OrderRelationState
import java.util.concurrent.ConcurrentHashMap

/**
 * 联系人订单关系状态管理单例
 *
 * 为联系人列表提供与指定账号之间是否存在有效订单关系的查询。
 */
object ContactOrderInfoProvider {

    /** 订单关系状态缓存：account → isActive */
    private val orderStatusMap = ConcurrentHashMap<String, Boolean>()

    fun clear() {
        orderStatusMap.clear()
    }

    /**
     * 检查与指定 account 是否有活跃订单
     */
    fun isOrderActive(account: String?): Boolean {
        if (account.isNullOrEmpty()) return false
        // Accounts never stored are reported inactive, so this cache only ever holds true values.
        return orderStatusMap[account] == true
    }

    /**
     * 刷新订单关系状态，仅记录 status 为 1 的对端账号
     */
    fun refreshOrderStates(orderRelationStatesMap: List<OrderRelationState?>?) {
        // Clearing first means a null or empty list leaves every account inactive. Only entries
        // with a non-empty oppositeToken and status 1 are stored, so a status of 2 is simply
        // absent.
        orderStatusMap.clear()
        if (orderRelationStatesMap.isNullOrEmpty()) return
        for (orderRelationState in orderRelationStatesMap) {
            orderRelationState?.oppositeToken?.takeIf { it.isNotEmpty() }?.let { token ->
                val active = orderRelationState.status
                if (active == 1) {
                    orderStatusMap[token.toString()] = true
                }
            }
        }
    }
}
