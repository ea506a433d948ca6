package com.bx.im.repository.model

import com.bx.repository.database.entity.OrderRelationState
import java.io.Serializable

/**
 * The user's orders in progress, and the minutes until they are synced again.
 */
class OrderRelations : Serializable {
    var effectiveTime: Long = 0
    var orderList: List<OrderRelationState> = emptyList()
}
