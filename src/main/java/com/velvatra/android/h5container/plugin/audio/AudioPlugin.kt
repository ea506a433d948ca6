/*
 * Handles the H5 page's audio requests: recording permission check and request, the audio module's
 * mode query and quick recording, and a recording service backed by a lazily created
 * NewRecordAudioBiz. Each handleEvent call first stores the bridge context and event in fields.
 * The asynchronous callbacks then reply through the stored bridge context, which is the one from
 * the most recent event, together with the event captured by their own call. The recording service
 * object is kept between events and is only released by the destroy action, which also clears it.
 */
package com.velvatra.android.h5container.plugin.audio

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.permission.YppPermission

class AudioPlugin : H5SimplePlugin() {

    companion object {
        /**
         * 录音能力
         */
        const val ACTION_RECORD_SERVICE = "audio_recordService";

        /**
         * 快速录制
         */
        const val ACTION_SIMPLE_RECORD = "audio_simpleRecord"

        /**
         * 当前模式
         */
        const val ACTION_CHECK_MODE = "audio_checkMode"

        /**
         * 检测录音权限
         */
        const val ACTION_CHECK_RECORD_GRANTED = "audio_checkRecordGranted"

        /**
         * 请求录音权限
         */
        const val ACTION_ACQUIRE_RECORD_AUTH = "audio_acquireRecordAuth"

        /**
         * 资源释放
         */
        const val ACTION_AUDIO_RESOURCE_DESTORY = "audio_destory"
    }

    /**
     * Created on the first record service event and reused by later ones until the destroy action
     * sets it back to null.
     */
    private var recordAudioBiz: NewRecordAudioBiz? = null
    /**
     * Overwritten by every event, so a callback from an earlier event replies through the bridge
     * context of the latest one.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5608);
        h5EventFilter.addEvent(ACTION_RECORD_SERVICE)
        h5EventFilter.addEvent(ACTION_SIMPLE_RECORD)
        h5EventFilter.addEvent(ACTION_CHECK_MODE)
        h5EventFilter.addEvent(ACTION_CHECK_RECORD_GRANTED)
        h5EventFilter.addEvent(ACTION_ACQUIRE_RECORD_AUTH)
        h5EventFilter.addEvent(ACTION_AUDIO_RESOURCE_DESTORY)
        AppMethodBeat.o(5608);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(5607);
        // These fields are assigned before the module check, so even an event that is rejected
        // below replaces them.
        h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        // Only the mode check and the simple record need the audio module.
        if (H5Manager.getAudioModule() == null && (h5Event.action == ACTION_CHECK_MODE || h5Event.action == ACTION_SIMPLE_RECORD)) {
            bridgeContext.sendBridgeResult(h5Event, ResponseData(-10001, "", null));
            AppMethodBeat.o(5607);
            return
        }
        when (h5Event.action) {
            // 录音权限
            ACTION_ACQUIRE_RECORD_AUTH -> {
                // The permission result comes back later through the callback. Its Boolean becomes
                // 1 for granted and 0 for denied in "recordAudio".
                YppPermission.requestRecordAudio(h5Context.activity, "h5") {
                    h5BridgeContext?.sendBridgeResult(
                        h5Event,
                        ResponseData(0, "", JSONObject().apply {
                            put("recordAudio", if (it) 1 else 0)
                        })
                    )
                }
            }
            //录音权限
            ACTION_CHECK_RECORD_GRANTED -> {
                // Unlike the request above, this only reads the current grant state and answers at
                // once without prompting.
                val checkPermission = ContextCompat.checkSelfPermission(
                    h5Context.activity,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
                val data = ResponseData(0, "", JSONObject().apply {
                    put("recordAudio", if (checkPermission) 1 else 0)
                })
                h5BridgeContext?.sendBridgeResult(h5Event, data)
            }
            //当前模式
            ACTION_CHECK_MODE -> {
                // The state value is put into "result" unchanged.
                val state = H5Manager.getAudioModule()?.getState(bridgeContext)
                h5BridgeContext?.sendBridgeResult(
                    h5Event,
                    ResponseData(0, "", JSONObject().apply {
                        put("result", state)
                    })
                )
            }
            //录音
            ACTION_SIMPLE_RECORD -> {
                // maxTime is null only when the event has no params, and in that case no recording
                // starts and no reply is sent.
                val maxTime = h5Event.params?.getIntValue("maxTime")
                maxTime?.apply {
                    // The callback reports the recording's key and url, which reach the page only
                    // when the module invokes it.
                    H5Manager.getAudioModule()?.startRecord(bridgeContext, maxTime) { key, url ->
                        h5BridgeContext?.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("key", key)
                                put("url", url)
                            })
                        )
                    }
                }
            }
            ACTION_RECORD_SERVICE -> {
                // "action" is the operation code passed to the recording object, and
                // "businessType" sets its bucket type. Without params, the whole block is skipped
                // and no reply is sent.
                val optCode = h5Event.params?.getIntValue("action")
                val businessType = h5Event.params?.getIntValue("businessType")
                optCode?.apply {
                    if (recordAudioBiz == null) {
                        recordAudioBiz = NewRecordAudioBiz(h5Context.activity)
                    }
                    // The result callback is replaced on each record service event, so results are
                    // sent with the event of the most recent call.
                    recordAudioBiz?.setResultCallback { fileName, remoteUrl ->
                        h5BridgeContext?.sendBridgeResult(
                            h5Event,
                            ResponseData(0, "", JSONObject().apply {
                                put("key", fileName)
                                put("url", remoteUrl)
                            })
                        )
                    }
                    recordAudioBiz?.setBucketType(businessType ?: 0)
                    // The numeric code is wrapped as "actionType" in a JSON object before being
                    // handed to the recording object.
                    recordAudioBiz?.handleAction(JSONObject().apply {
                        put("actionType", optCode)
                    })
                }
            }
            ACTION_AUDIO_RESOURCE_DESTORY -> {
                recordAudioBiz?.destroy()
                // Clearing the reference makes the next record service event build a new recording
                // object. This action sends no reply.
                recordAudioBiz = null;
            }
        }
        AppMethodBeat.o(5607);
    }


}
