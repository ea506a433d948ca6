/*
 * Combines up to two message connections for a room: a main one that carries every outgoing send
 * and a suspended sub kept ready for a switch. During assembling, each connection's concrete kind
 * is chosen from the room's IM config by supplier type and module. Both connections share one
 * handler thread and one cache helper that this class creates, so assembling has to run before any
 * send or switch. sendMessage(imType) and sendAckList reorder or rebuild the config's type list
 * and swap or recreate the connections to match it. They then publish the changed room data
 * through observe(...).update.
 */
package com.velvatra.sona.component.connection

import android.os.HandlerThread
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.connection.mercury.ChatRoomMercuryConnection
import com.velvatra.sona.component.connection.mercury.TeamMercuryConnection
import com.velvatra.sona.component.connection.netease.ChatRoomNeteaseConnection
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.component.connection.netease.TeamNeteaseConnection
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.ConnectTypeEnum
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.util.SonaConnectConfigManager
import com.velvatra.sona.util.SonaLogger
import java.util.ArrayList
import java.util.Collections

class CombineConnection(roomDriver: RoomDriver) : IConnection(roomDriver) {

    /**
     * Passed to every child connection that createConnection builds.
     */
    private var roomDriver2: RoomDriver = roomDriver
    /**
     * Receives every outgoing send; stays null when the config names no supplier and module pair
     * that createConnection recognises.
     */
    private var mainConnection: IConnection? = null
    /**
     * Marked suspended wherever it is set in this class, so only main is active.
     */
    private var subConnection: IConnection? = null

    override fun assembling() {
        AppMethodBeat.i(45616)
        super.assembling()
        val roomData = acquire(SonaRoomData::class.java)
        val imConfig = roomData?.imConfig
        val imTypeList = imConfig?.imTypeList
        // With no type list, the config's single type decides the main connection; with a null
        // config nothing is created.
        if (imConfig == null || imTypeList == null) {
            imConfig?.let {
                mainConnection = createConnection(it.type, it.module)
            }
        } else if (imTypeList.size >= 2) {
            // The first two list entries become main and sub; a null type is passed on as an empty
            // string.
            mainConnection = createConnection(imTypeList[0].imType ?: "", imConfig.module)
            subConnection = createConnection(imTypeList[1].imType ?: "", imConfig.module)?.apply {
                suspended = true
            }
        } else if (imTypeList.size == 1) {
            mainConnection = createConnection(imTypeList[0].imType ?: "", imConfig.module)
        } else {
            // An empty list falls back to the config's own type, as in the null-list case.
            mainConnection = createConnection(imConfig.type, imConfig.module)
        }

        // One thread is created here and handed to both children; unAssembling quits it.
        handlerThread = HandlerThread("IConnection").apply {
            start()
        }
        mainConnection?.handlerThread = handlerThread
        subConnection?.handlerThread = handlerThread
        // Missing or non-positive config values fall back to defaults: a clientQueueSize of 0
        // gives a buffer of 600, and a messageExpireTime of 0 gives 10000 for both the expiry and
        // the check interval.
        val size = imConfig?.clientQueueSize ?: 0
        //single 消息最大的 buffer 数量
        val singleMsgBufferSize = if (size > 0) size else 600
        val seconds = imConfig?.messageExpireTime ?: 0L
        //收到消息时，超过messageExpireTime时间，消息会被丢弃
        val discardSingleMsg = if (seconds > 0) seconds else 10000L
        val receiveInterval = if (seconds > 0) seconds else 10000L
        //定时查看数组中超时的数据，丢弃
        val arrivalMessageSwitch = imConfig?.arrivalMessageSwitch ?: false
        //是否开启到达消息通知，默认不开启
        cacheHelper = MessageCacheHelper(arrivalMessageSwitch, singleMsgBufferSize, discardSingleMsg, receiveInterval, if (handlerThread != null) handlerThread?.looper else null).also {
            mainConnection?.cacheHelper = it
            subConnection?.cacheHelper = it
        }

        // Children are assembled only after the shared thread and cache are attached to them.
        mainConnection?.assembling()
        subConnection?.assembling()
        // Started here and stopped in unAssembling, so it runs for the connection's assembled
        // lifetime.
        SonaConnectConfigManager.getInstance().startTask()
        AppMethodBeat.o(45616)
    }

    override fun unAssembling() {
        AppMethodBeat.i(45618)
        // Children are torn down before the shared cache cleanup is cancelled and the thread is
        // quit, which reverses the order used in assembling.
        super.unAssembling()
        mainConnection?.unAssembling()
        subConnection?.unAssembling()
        cacheHelper?.cancelCleanup()
        handlerThread?.quitSafely()
        SonaConnectConfigManager.getInstance().stopTask()
        AppMethodBeat.o(45618)
    }

    /**
     * Only main sends; with no main the call does nothing and the callback is never invoked.
     */
    override fun sendMessage(message: String, callback: ComponentCallback?) {
        AppMethodBeat.i(45619)
        mainConnection?.sendMessage(message, callback)
        AppMethodBeat.o(45619)
    }

    override fun sendMessage(message: String, any: Boolean, callback: ComponentCallback?) {
        AppMethodBeat.i(45620)
        mainConnection?.sendMessage(message, any, callback)
        AppMethodBeat.o(45620)
    }

    /**
     * TEAM only when the config module equals the team value; CHATROOM otherwise, including when
     * the config or module is missing.
     */
    override val sessionType: SessionTypeEnum
        get() {
            AppMethodBeat.i(45621)
            val roomData = acquire(SonaRoomData::class.java)
            val s = roomData?.imConfig
            val ste = if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, s?.module)) {
                SessionTypeEnum.CHATROOM
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, s?.module)) {
                SessionTypeEnum.TEAM
            } else {
                SessionTypeEnum.CHATROOM
            }
            AppMethodBeat.o(45621)
            return ste
        }

    /**
     * Returns no dispatcher of its own.
     */
    override fun createDispatcher(): MessageDispatcher? {
        return null
    }

    /**
     * Hot-switches the main channel: it acts only when the list has two or more entries and imType
     * equals the second one. In that case list order and connections are swapped and the room data
     * is republished. If imType is already first or is not among the first two entries, nothing
     * changes.
     */
    override fun sendMessage(imType: String) {
        AppMethodBeat.i(45623)
        acquire(SonaRoomData::class.java)?.let { roomData ->
            if (roomData.imConfig == null) {
                AppMethodBeat.o(45623)
                return
            }

            roomData.imConfig?.imTypeList?.let {

                if (it.size >= 2) {
                    if (TextUtils.equals(imType, it[0].imType)) {
                        SonaLogger.logError("热切主通道没变 imType = $imType")
                        AppMethodBeat.o(45623)
                        return
                    }
                    if (TextUtils.equals(imType, it[1].imType)) {
                        SonaLogger.logError("热切主通道变了 imType = $imType")
                        // Swapping the list in place keeps the config's order matching main and
                        // sub after swapConnections.
                        Collections.swap(it, 0, 1)
                        observe(SonaRoomData::class.java)?.update {
                            roomData
                        }
                        swapConnections()
                        SonaLogger.logError("热切 main = ${mainConnection?.toString()}")
                        SonaLogger.logError("热切 sub = ${subConnection?.toString()}")
                    }
                }
            }
        }
        AppMethodBeat.o(45623)
    }

    /**
     * Treats channels as the new ordered type list: the first entry is to be main, the second the
     * suspended sub.
     */
    override fun sendAckList(channels: List<String>) {
        AppMethodBeat.i(45627)
        if (channels.isEmpty()) {
            AppMethodBeat.o(45627)
            return
        }

        acquire(SonaRoomData::class.java)?.also { roomData ->
            if (roomData.imConfig == null) {
                AppMethodBeat.o(45627)
                return
            }

            val imTypeList = roomData.imConfig?.imTypeList
            if (imTypeList == null) {
                AppMethodBeat.o(45627)
                return
            }
            if (imTypeList.isEmpty()) {
                SonaLogger.logError("switchChannel imTypeList empty")
                AppMethodBeat.o(45627)
                return
            }

            // Same length: with list [a,b], channels [b,a] swaps while [a,b] is logged as
            // unchanged; only the first entries are compared.
            if (roomData.imConfig?.imTypeList?.size!! == channels.size) {
                if (TextUtils.equals(imTypeList[0].imType, channels[0]))
                {
                    SonaLogger.logError("switchChannel no change channels = $channels")
                } else {
                    SonaLogger.logError("switchChannel channels = $channels")
                    if (channels.size >= 2) {
                        // Both list and connections are swapped, so the old sub becomes the active
                        // main.
                        Collections.swap(roomData.imConfig!!.imTypeList, 0, 1)
                        swapConnections()
                        SonaLogger.logError("switchChannel main = ${mainConnection?.toString()} & sub = ${subConnection?.toString()}")
                    } else if (channels.size == 1) {
                        // A single differing channel replaces the main: the old one is torn down
                        // and a fresh one is assembled with the shared thread and cache.
                        val newImList = ArrayList<RoomInfo.ImType>()
                        newImList.add(RoomInfo.ImType().apply {
                            imType = channels[0]
                        })
                        roomData.imConfig!!.imTypeList = newImList
                        mainConnection?.unAssembling()
                        mainConnection = createAndAssemble(channels[0], roomData.imConfig?.module ?: "")
                        SonaLogger.logError("switchChannel main = ${mainConnection?.toString()}")
                    }
                    observe(SonaRoomData::class.java)?.update {
                        roomData
                    }
                }
            } else {
                SonaLogger.logError("switchChannel channels = $channels")
                // With different sizes, the current main is kept as main or demoted to the
                // suspended sub, depending on which new position it takes, or replaced if neither.
                if (channels.size >= 2) {
                    // The old sub is dropped first in every branch below; it is then rebuilt or
                    // replaced.
                    subConnection?.unAssembling()
                    // Example: list [a] with channels [a,b] keeps a as main and builds b as the
                    // sub.
                    if (TextUtils.equals(imTypeList[0].imType, channels[0])) {
                        subConnection = createAndAssemble(channels[1], roomData.imConfig?.module ?: "")?.apply {
                            suspended = true
                        }
                    } else if (TextUtils.equals(imTypeList[0].imType, channels[1])) {
                        subConnection = mainConnection
                        subConnection?.suspended = true
                        mainConnection = createAndAssemble(channels[0], roomData.imConfig?.module ?: "")
                    } else {
                        mainConnection?.unAssembling()
                        mainConnection = createAndAssemble(channels[0], roomData.imConfig?.module ?: "")
                        subConnection = createAndAssemble(channels[1], roomData.imConfig?.module ?: "")?.apply {
                            suspended = true
                        }
                    }
                    // The list is rebuilt from the first two channels, so any further entries are
                    // dropped.
                    val newImList = ArrayList<RoomInfo.ImType>()
                    newImList.add(RoomInfo.ImType().apply {
                        imType = channels[0]
                    })
                    newImList.add(RoomInfo.ImType().apply {
                        imType = channels[1]
                    })
                    roomData.imConfig!!.imTypeList = newImList
                    observe(SonaRoomData::class.java)?.update {
                        roomData
                    }
                    SonaLogger.logError("switchChannel main = ${mainConnection?.toString()} & sub = ${subConnection?.toString()}")
                } else if (channels.size == 1) {
                    // If the channel differs from the current first entry, the sub is promoted by
                    // swapping; either way the other connection stays as a suspended sub rather
                    // than being torn down.
                    if (TextUtils.equals(imTypeList[0].imType, channels[0]).not()) {
                        swapConnections()
                    }
                    val newImList = ArrayList<RoomInfo.ImType>()
                    newImList.add(RoomInfo.ImType().apply { imType = channels[0] })
                    roomData.imConfig!!.imTypeList = newImList
                    observe(SonaRoomData::class.java)?.update {
                        roomData
                    }
                    SonaLogger.logError("switchChannel main = ${mainConnection?.toString()}")
                }
            }
        }
        AppMethodBeat.o(45627)
    }

    /**
     * Exchanges main and sub and resets their flags so the new main is active and the new sub
     * suspended; a null sub leaves main null.
     */
    private fun swapConnections() {
        AppMethodBeat.i(45628)
        val s = subConnection
        subConnection = mainConnection
        mainConnection = s
        mainConnection?.suspended = false
        subConnection?.suspended = true
        AppMethodBeat.o(45628)
    }

    /**
     * Builds a child during a switch, after assembling has already run, attaching the shared
     * thread and cache before calling assembling on it.
     */
    private fun createAndAssemble(imType: String, module: String): IConnection? {
        AppMethodBeat.i(45629)
        return createConnection(imType, module)?.apply {
            handlerThread = this@CombineConnection.handlerThread
            cacheHelper = this@CombineConnection.cacheHelper
            assembling()
        }.also {
            AppMethodBeat.o(45629)
        }
    }

    /**
     * 构建 IConnection
     */
    private fun createConnection(imType: String, module: String?): IConnection? {
        AppMethodBeat.i(45613)
        // Maps supplier and module to one of four classes, e.g. NETEASE with CHATROOM gives
        // ChatRoomNeteaseConnection; any other supplier or module yields null.
        return (if (TextUtils.equals(ConnectSupplierEnum.NETEASE.value, imType)) {
            if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, module)) {
                ChatRoomNeteaseConnection(roomDriver2)
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, module)) {
                TeamNeteaseConnection(roomDriver2)
            } else null
        } else if (TextUtils.equals(ConnectSupplierEnum.MERCURY.value, imType)) {
            if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, module)) {
                ChatRoomMercuryConnection(roomDriver2)
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, module)) {
                TeamMercuryConnection(roomDriver2)
            } else null
        } else null).also {
            AppMethodBeat.o(45613)
        }
    }

    companion object

}
