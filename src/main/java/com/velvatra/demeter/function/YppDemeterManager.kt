/*
 * Collects analytics events in memory and posts them in batches to a remote endpoint. init stores
 * the application, hands the init model to DemeterPackage and starts the timer. recordData builds
 * an event, queues it, and uploads once the queue reaches a threshold or when the caller asks.
 * upload copies the queue, wraps the copy with custom parameters, compresses the JSON and posts it
 * to the test or production URL. On success it removes the events it sent, and on failure it trims
 * the oldest event if the queue is over the limit.
 */
package com.velvatra.demeter.function

import android.app.Application
import android.content.Context
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.debugservice.DebugService
import com.velvatra.demeter.DemeterLogUtils
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.DemeterEntity
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.demeter.http.DemeterHttpUtils
import com.velvatra.demeter.http.builder.PostBytesBuilder
import com.velvatra.demeter.http.callback.StringCallback
import com.velvatra.demeter.utils.DemeterConstant
import com.velvatra.demeter.utils.DemeterTools
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.Call
import okhttp3.MediaType

object YppDemeterManager {

    /**
     * Set only after the first init completes; recordData and upload return early while it is
     * false.
     */
    var initialized: Boolean = false;

    private var TAG: String = DemeterConstant.tag
    private var appField: Application? = null
    val application: Context?
        get() = appField

    private val contentEventPool by lazy {
        AppMethodBeat.i(22433)
        val concurrentLinkedQueue = ConcurrentLinkedQueue<ContentEntity>()
        AppMethodBeat.o(22433)
        concurrentLinkedQueue
    }

    private val mGson by lazy {
        AppMethodBeat.i(22446)
        val gson = Gson()
        AppMethodBeat.o(22446)
        gson
    }

    fun init(application: Application, demeterInitModel: DemeterInitModel) {
        AppMethodBeat.i(22474)
        // A second call logs an error and keeps the settings from the first call.
        if (initialized) {
            DemeterLogUtils.logError(TAG,"YppDemeter已经初始化")
            AppMethodBeat.o(22474)
            return
        }
        this.appField = application
        DemeterPackage.instance.setInitModel(demeterInitModel)

        // Starts the periodic upload loop, which calls upload from a pool thread at each tick.
        DemeterTimerService.instance.sendTick()
        this.initialized = true
        AppMethodBeat.o(22474)
    }

    @Synchronized
    fun recordData(builder: YppDemeter.Builder,uploadNow: Boolean ) {
        AppMethodBeat.i(22476)
        if (!initialized) {
            AppMethodBeat.o(22476)
            return
        }
        val buildContent = DemeterPackage.instance.buildContent(builder)
        DemeterLogUtils.logDebug(TAG," recordData ${mGson.toJson(buildContent)}" )
        // Events leave the queue only after an upload response: every sent event on success, at
        // most one on error.
        contentEventPool.add(buildContent)
        Soraka.info(buildContent.bizId.toString(),buildContent.subBizId.toString(),buildContent.reason.toString(),buildContent.content.toString())
        // For example, if maxRetries were 20, the twentieth queued event would trigger an upload
        // even without uploadNow.
        if (contentEventPool.size>= DemeterConstant.maxRetries || uploadNow) {
           upload()
        }
        AppMethodBeat.o(22476)

    }

    @Synchronized
    fun upload() {
        AppMethodBeat.i(22478)
        if (contentEventPool.size==0||!initialized) {
            DemeterLogUtils.logDebug(TAG," upload not data" )
            AppMethodBeat.o(22478)
            return
        }
        // This copy is what gets sent, and later it tells onResponse exactly which events to
        // remove.
        val mutableList: MutableList<ContentEntity> = LinkedList(contentEventPool)
        val buildCustomParam = DemeterPackage.instance.buildCustomParam()
        val demeterUpload = DemeterEntity(buildCustomParam, mutableList)
        val json = mGson.toJson(demeterUpload)


        DemeterLogUtils.logDebug(TAG, "uploadCount " + mutableList.size)
        DemeterLogUtils.logDebug(TAG, "upload data $json")
        try {
            val byteArray = DemeterTools.compressUtf8(json)
            val demeterDebugService = DebugService.getInstance()
            val url: String = if (demeterDebugService.isTestEnvironment()){ DemeterConstant.testUrl} else {
                DemeterConstant.url
            }
            (DemeterHttpUtils
                .newBuilder()
                .url(url) as PostBytesBuilder)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .requestBytes(byteArray)
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        AppMethodBeat.i(22460)
                        DemeterLogUtils.logVerbose(TAG, "network $url == onSuccess $response")
                        // Events queued after the copy was taken stay for the next tick.
                        contentEventPool.removeAll(mutableList)
                        AppMethodBeat.o(22460)
                    }
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        AppMethodBeat.i(22464)
                        DemeterLogUtils.logVerbose(TAG, "network $url == onError $e")
                        // drop the oldest event once the pool grows past the limit
                        if (contentEventPool.size> DemeterConstant.maxRetries) {
                            contentEventPool.poll()
                        }
                        AppMethodBeat.o(22464)
                    }


                })
        }catch (e: Throwable){
            // failures are ignored; queued events stay for the next upload
        }

        AppMethodBeat.o(22478)
    }
}
