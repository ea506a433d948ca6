/*
 * Room entity for the orderRelation table, one row per order id. It stores the order's creation
 * time, the other party's token and uid, and a status flag.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

@Entity(tableName = "orderRelation")
public class OrderRelationState {
    /**
     * status starts at 1, matching START; setting ORDER_RELATION_STATE_OVER (0) marks the relation
     * as ended.
     */
    public static final int ORDER_RELATION_STATE_START = 1;
    public static final int ORDER_RELATION_STATE_OVER = 0;

    // 订单id
    @NonNull
    @PrimaryKey
    public String orderId;
    // 订单创建时间
    public long createTime;
    // 对方token
    public String oppositeToken;
    // 对方uid
    public String oppositeUid;
    // 订单委托状态 1委托中；0委托结束
    public int status = 1;

    public long getCreateTime() {
        return createTime;
    }

    public String getOppositeToken() {
        return oppositeToken;
    }

    public String getOppositeUid() {
        return oppositeUid;
    }

    /**
     * Non-null because orderId is the primary key column, though the public field can still be
     * assigned directly.
     */
    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOppositeToken(String oppositeToken) {
        this.oppositeToken = oppositeToken;
    }

    public void setOppositeUid(String oppositeUid) {
        this.oppositeUid = oppositeUid;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(13721);
        // For orderId A1, createTime 100, token T, uid U and status 1, this gives
        // OrderRelationState{orderId='A1', createTime=100, oppositeToken='T', oppositeUid=U,
        // status=1}, with the uid printed unquoted.
        String result = "OrderRelationState{" +
                "orderId='" + orderId + '\'' +
                ", createTime=" + createTime +
                ", oppositeToken='" + oppositeToken + '\'' +
                ", oppositeUid=" + oppositeUid +
                ", status=" + status +
                '}';
        AppMethodBeat.o(13721);
        return result;
    }
}
