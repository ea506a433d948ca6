/*
 * Copies the current room and pull-stream details from the LiveRepository singleton into
 * LiveMonitor. Every value is read from the repository at the moment of the call, so it reflects
 * whatever room the repository holds then. The monitor argument itself is only handed to the
 * dispatcher; the update goes through LiveMonitor.update with named arguments.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.velvatra.avenger.base.PatchDispatcher

internal object EnterLiveRoomMonitorCallback : Function1<LiveMonitor, Unit> {
    override fun invoke(monitor: LiveMonitor) {
        var type: String?
        if (PatchDispatcher.dispatch(arrayOf<Any>(monitor), this, false, 3590, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36490)
        val repository = LiveRepository.getInstance()
        val roomId = repository.liveRoomId
        val anchorUid = repository.anchorUid
        val anchorShowNo = repository.anchorShowNo
        val pullProtocol = repository.pullProtocol
        val pullUrl = pullProtocol?.pullUrl
        // The stream type is the string "1" when the live type is video and "2" for every other
        // live type.
        if (repository.liveTypeEnum.isVideo) {
            type = "1"
        } else {
            type = "2"
        }
        // The protocol fields are each read through a null-safe call. With no pull protocol,
        // pullUrl, protocol, definition and streamId are all passed as null rather than throwing.
        val protocolName = repository.pullProtocol?.protocol
        val definition = repository.pullProtocol?.definition
        val streamId = repository.pullProtocol?.streamId
        val pullStreamInfo = repository.pullStreamInfo
        // supplier is null whenever pullStreamInfo is null.
        LiveMonitor.update(roomId = roomId, anchorUid = anchorUid, anchorShowNo = anchorShowNo,
                pullUrl = pullUrl, streamType = type, protocol = protocolName, definition = definition,
                streamId = streamId, supplier = pullStreamInfo?.supplier, firstCategoryId = repository.firstCategoryId)
        AppMethodBeat.o(36490)
    }
}
