/*
 * Team variant of the Mercury connection: it wires a GroupInterface into the shared dispatch path
 * and chooses between group and HTTP sending. assembling creates the interface, turns each group
 * message into a custom, non-ack MCMessage keyed by the group id, registers it, and reports
 * CONNECT_INIT_SUCCESS when active. unAssembling unregisters the interface and clears its
 * listener. The send path depends on the room's imSendType and on whether assembling has run.
 */
package com.velvatra.sona.component.connection.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver

import kotlin.text.Charsets

class TeamMercuryConnection constructor(driver: RoomDriver) : MercuryConnection(driver) {
    private var groupInterface: GroupInterface? = null

    override fun assembling() {
        AppMethodBeat.i(46612);
        super.assembling();
        this.groupInterface = GroupInterface();
        this.groupInterface?.setMessageListener { groupId, message ->
            AppMethodBeat.i(46575);
            // The group id becomes the sessionId, so isSessionMessage later passes only messages
            // from the group that matches the MERCURY supplier id.
            this.dispatchToDispatcher(MCMessage(groupId, MCMessageType.custom, message, false));
            AppMethodBeat.o(46575);
        };
        GroupInterface.register(this.groupInterface!!);
        if (this.isActive) {
            // Init success is reported only if the connection is already active at assembly time.
            this.dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
        }

        AppMethodBeat.o(46612);
    }

    override fun unAssembling() {
        AppMethodBeat.i(46613);
        super.unAssembling();
        if (this.groupInterface != null) {
            // The field is not cleared here, so a later type-2 send still finds this group.
            GroupInterface.unregister(this.groupInterface as GroupInterface);
            this.groupInterface!!.setMessageListener(null);
        }

        AppMethodBeat.o(46613);
    }

    override fun sendMessage(message: String, callback: ComponentCallback?) {
        AppMethodBeat.i(46615);
        val imSendType = this.acquire(SonaRoomData::class.java)?.imConfig?.imSendType;
        // Send type 2 goes through the Mercury group, anything else over HTTP.
        if (imSendType != null && imSendType == 2) {
            // If no group was assembled the message goes over HTTP instead.
            val group = this.groupInterface;
            if (group != null) {
                val supplierId = this.getSupplierId(ConnectSupplierEnum.MERCURY.value);
                // With no supplier id, an empty id is passed.
                group.sendMessage(if (supplierId != null) supplierId else "", message.toByteArray(Charsets.UTF_8));

                if (callback != null) {
                    // onSuccess fires as soon as the group call returns, and no result from it is
                    // read.
                    callback.onSuccess();
                }
            } else {
                this.sendMessageByHttp(message, callback);
            }
        } else {
            this.sendMessageByHttp(message, callback);
        }

        AppMethodBeat.o(46615);
    }

    override fun sendMessage(message: String, flag: Boolean, callback: ComponentCallback?) {
        AppMethodBeat.i(46616);
        // The flag is ignored; this overload behaves exactly like the two-argument send.
        this.sendMessage(message, callback);
        AppMethodBeat.o(46616);
    }

    override val sessionType: SessionTypeEnum
        get() = SessionTypeEnum.TEAM

    init {
        AppMethodBeat.i(46618);
        AppMethodBeat.o(46618);
    }
}
