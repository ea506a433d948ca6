/*
 * Bridges script listeners to EventBus traffic: addEventListener stores a callback promise under
 * its funcId, receiveEvent resolves every stored promise whose key matches a posted BriralioEvent,
 * and sendEvent posts such events. The plugin registers itself with EventBus when created and only
 * unregisters in onTearDown, so until teardown the bus keeps delivering events to it.
 */
package com.ixrovio.briralio.plugin

import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.livebus.LiveEvent
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * briralio 数据中心
 */
@DoricPlugin(name = XxqBriralioDataCenterPlugin.XXQ_BRIRALIO_DATA_CENTER_BRIDGE)
class XxqBriralioDataCenterPlugin(
    briralioContext: DoricContext
) : DoricJavaPlugin(briralioContext) {

    /**
     * Bridge calls write this map while receiveEvent iterates it on the main thread; the
     * concurrent map lets both happen without a ConcurrentModificationException.
     */
    private val promiseHashMap: ConcurrentHashMap<String, BriralioEventPromiseContainer> =
        ConcurrentHashMap()

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        const val XXQ_BRIRALIO_DATA_CENTER_BRIDGE = "XxqDataCenterBridge"
    }

    class BriralioEventPromiseContainer(val key: String, val promise: DoricPromise)

    @DoricMethod(name = "sendEvent")
    fun sendEvent(argument: JSObject) {
        val key = argument.getProperty("key")?.toString()
        val data = argument.getProperty("data")?.toString()
        /**
         * Nothing is posted when key is absent, and a missing data value becomes an empty string.
         */
        val event = key?.let { LiveEvent.BriralioEvent(it, data ?: "") }
        event?.let { EventBus.getDefault().post(it) }
    }

    @DoricMethod(name = "addEventListener")
    fun addEventListener(argument: JSObject, promise: DoricPromise) {
        val event = argument.getProperty("key").asString().toString()
        val funcId = argument.getProperty("funcId").toString()
        val funPromise = DoricPromise(briralioContext, funcId)
        // Registering the same funcId again replaces the earlier container, so each funcId holds
        // at most one listener.
        promiseHashMap[funcId] = BriralioEventPromiseContainer(event, funPromise)
        // The caller gets funcId back, which is the value removeEventListener later expects.
        promise.resolve(JavaValue(funcId))
    }

    @DoricMethod(name = "removeEventListener")
    fun removeEventListener(argument: JSObject) {
        val funcId = argument.getProperty("funcId").toString()
        promiseHashMap.remove(funcId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: LiveEvent.BriralioEvent) {
        // Containers are not removed after resolving, so a listener keeps matching later events
        // until removeEventListener drops it, and two listeners on one key both receive the same
        // data.
        promiseHashMap.values.forEach { container ->
            if (container.key == event.key) {
                container.promise.resolve(JavaValue(event.data))
            }
        }
    }

    override fun onTearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onTearDown()
    }

}
