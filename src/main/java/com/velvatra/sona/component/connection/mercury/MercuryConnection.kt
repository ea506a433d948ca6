/*
 * Base Mercury connection that plugs into the room driver as an IConnection and serves as the
 * MessageBridge for MCMessage values. It builds a MercuryMessageDispatcher from the room data and
 * decides which messages belong to the current session. Ack-list and typed sends are no-ops here.
 */
package com.velvatra.sona.component.connection.mercury

import com.velvatra.sona.component.connection.IConnection
import com.velvatra.sona.component.connection.MessageBridge
import com.velvatra.sona.component.connection.MessageDispatcher
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver

abstract class MercuryConnection constructor(driver: RoomDriver) : IConnection(driver), MessageBridge<MCMessage> {
    override fun sendAckList(channels: List<String>) {
    }

    override fun sendMessage(imType: String) {
    }

    override fun assembling() {
        super.assembling();
    }

    override fun unAssembling() {
        super.unAssembling();
    }

    override fun createDispatcher(): MessageDispatcher? {
        val data = this.acquire(SonaRoomData::class.java);
        if (data != null) {
            val roomId = data.roomId;
            // No dispatcher is built until SonaRoomData with a non-null roomId exists, and this
            // connection is passed as both bridge and callback.
            return if (roomId != null) MercuryMessageDispatcher(roomId, this, this, this.handlerThread) else null;
        } else {
            return null;
        }
    }

    override fun isSessionMessage(message: MCMessage): Boolean {
        val supplierId = this.getSupplierId(ConnectSupplierEnum.MERCURY.value);
        if (supplierId != null) {
            // A message counts only when its sessionId equals the supplier id for MERCURY; with no
            // such id, every message is rejected.
            return message?.sessionId == supplierId;
        } else {
            return false;
        }
    }
}
