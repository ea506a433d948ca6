/*
 * Sends performance data to the Soraka monitor in two ways: reportStart, reportStep and reportEnd
 * turn a Scene into a START, STEP or END event keyed by a caller-chosen id, while reportValue and
 * reportAsync record one numeric value under a Scene's name and event. Each method first asks
 * PatchDispatcher whether it handles the call and returns at once if so. Otherwise it wraps its
 * work in an AppMethodBeat.i/o pair.
 */
package com.velvatra.hermes.comm.utils

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.util.log.LogUtil
import kotlinx.coroutines.launch

object PerfMonitor {
    /**
     * Stays false, so the debug log calls below never run.
     */
    private val debug = false

    /**
     * Value scenes for reportValue or reportAsync; name and event become the record keys.
     */
    val dbSizeScene = Scene("hermes_db_size", "db_size", "数据库大小")
    val messageCountScene = Scene("hermes_msg_count", "message_count", "消息条数")


    /**
     * These three share one name and differ only by event; reportEvent drops this name, so
     * reporting them as steps tracks nothing.
     */
    val receiveMessageScene = Scene("hermes_scene_receive_message", "receiveMessage", "通道收到消息")
    val handleMessageScene = Scene("hermes_scene_receive_message", "handleMessage", "SDK准备处理消息")
    val notifyMessageScene = Scene("hermes_scene_receive_message", "notifyMessage", "SDK处理完回调给业务层")


    val startSendScene = Scene("hermes_scene_send_message", "startSend", "开始发消息")
    val channelSendScene = Scene("hermes_scene_send_message", "channelSend", "通道发消息")
    val channelSendCompletedScene = Scene("hermes_scene_send_message", "channelSendCompleted", "通道发消息成功")


    /**
     * The sync-session scenes are the only constants here whose events reportEvent passes on to
     * Soraka.
     */
    val willSyncScene = Scene("hermes_scene_sync_session", "willSync", "准备同步会话")

    val channelStartSyncScene = Scene("hermes_scene_sync_session", "channelStartSync", "发送会话同步指令")
    val channelRecSyncScene = Scene("hermes_scene_sync_session", "channelRecSync", "收到会话消息")

    val firstPageSyncScene = Scene("hermes_scene_sync_session", "firstPageSync", "处理完第一批，回调给业务")

    val finishSyncScene = Scene("hermes_scene_sync_session", "finishSync", "处理完通道消息，回调给业务")


    /**
     * Shared by the three step reporters; a null scene or event is sent as an empty string.
     */
    private fun reportEvent(id: Any?, scene: String?, event: String?, stepState: MonitorSubType) {
        // If the dispatcher reports the call as supported, nothing below runs, including the
        // AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, scene, event, stepState), this, false, 9403, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41663);
        // A null id stops the event before tracking; o is still called to close the i above, as at
        // every early return.
        if (id == null) {
            AppMethodBeat.o(41663);
            return
        }
        //过滤 收发消息场景，不上报
        if (scene == "hermes_scene_receive_message" || scene == "hermes_scene_send_message") {
            AppMethodBeat.o(41663);
            return
        }
        Soraka.track(id, MonitorType.CUSTOM, scene ?: "", stepState, event ?: "", false)
        if (debug) {
            log("scene :" + scene + " ,  event :" + event + "  ,  stepState :" + stepState + "  , identify ; " + id)
        }
        AppMethodBeat.o(41663);
    }


    /**
     * The callback runs inside a coroutine launched on CoroutinePool's scope, so this method
     * returns without waiting for the value to be computed or recorded.
     */
    fun reportAsync(scene: Scene, callback: () -> Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene, callback), this, false, 9403, 1).isSupported) {
            return
        }
        AppMethodBeat.i(41664);
        CoroutinePool.createScope().launch {
            reportValue(scene, callback())
        }
        AppMethodBeat.o(41664);
    }

    /**
     * Has no scene filter, unlike reportEvent. Example: reportValue(dbSizeScene, 2048) records
     * 2048 under "hermes_db_size" and "db_size".
     */
    fun reportValue(scene: Scene, value: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene, value), this, false, 9403, 2).isSupported) {
            return
        }
        AppMethodBeat.i(41665);
        Soraka.recordValue(scene.name, scene.event, value)
        if (debug) {
            log("scene :" + scene + " ,  value :" + value)
        }
        AppMethodBeat.o(41665);
    }

    /**
     * The id is the key Soraka.track receives, so the start, steps and end of one flow share it.
     */
    fun reportStart(id: Any?, scene: Scene) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, scene), this, false, 9403, 3).isSupported) {
            return
        }
        AppMethodBeat.i(41666);
        reportEvent(id, scene.name, scene.event, MonitorSubType.START)
        AppMethodBeat.o(41666);
    }

    fun reportStep(id: Any?, scene: Scene) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, scene), this, false, 9403, 4).isSupported) {
            return
        }
        AppMethodBeat.i(41667);
        reportEvent(id, scene.name, scene.event, MonitorSubType.STEP)
        AppMethodBeat.o(41667);
    }

    fun reportEnd(id: Any?, scene: Scene) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, scene), this, false, 9403, 5).isSupported) {
            return
        }
        AppMethodBeat.i(41668);
        reportEvent(id, scene.name, scene.event, MonitorSubType.END)
        AppMethodBeat.o(41668);
    }


    /**
     * Appends the current time in milliseconds so debug lines can be ordered.
     */
    fun log(text: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 9403, 6).isSupported) {
            return
        }
        AppMethodBeat.i(41669);
        LogUtil.d("PerfMonitor", "text:$text   ->  ${System.currentTimeMillis()}");
        AppMethodBeat.o(41669);
    }

    /**
     * name is the scene key, event the point within it, and des a description used only by
     * toString, hashCode and equals.
     */
    class Scene constructor(val name: String, val event: String, private val des: String) {
        override fun toString(): String {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9401, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(41633);
            val s = "Scene(name=$name, event=$event, des=$des)"
            AppMethodBeat.o(41633);
            return s
        }

        override fun hashCode(): Int {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9401, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(41634);
            // result = (name.hashCode() * 31 + event.hashCode()) * 31 + des.hashCode(), covering
            // the same three fields that equals compares.
            var result = name.hashCode()
            result = 31 * result + event.hashCode()
            result = 31 * result + des.hashCode()
            AppMethodBeat.o(41634);
            return result
        }

        override fun equals(other: Any?): Boolean {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 9401, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(41635);
            if (this === other) {
                AppMethodBeat.o(41635);
                return true
            }
            if (other !is Scene) {
                AppMethodBeat.o(41635);
                return false
            }

            // Scenes sharing a name, such as the three receive scenes, are then told apart by
            // event.
            if (name != other.name)  {
                AppMethodBeat.o(41635);
                return false
            }
            if (event != other.event){
                AppMethodBeat.o(41635);
                return false
            }
            if (des != other.des) {
                AppMethodBeat.o(41635);
                return false
            }

            AppMethodBeat.o(41635);
            return true
        }
    }


}
