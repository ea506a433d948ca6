/*
 * Lets script code store, fetch, update, remove and watch values held by the shared Provider
 * instance, using a class key string that classRegistry resolves to a Java class. Values cross the
 * bridge as JSON: the incoming "obj" text is parsed with fastjson into the resolved class, and
 * outgoing values are serialized back to JSON. Observers added from script are kept in
 * promiseHashMap under the script's funcId, so removeObserver and onTearDown can detach the same
 * lambda instance later.
 */
package com.ixrovio.briralio.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.base.Provider
import com.ixrovio.briralio.util.XxqBriralioExtensions
import com.ixrovio.briralio.util.classRegistry
import com.velvatra.pattern.Setter
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.util.concurrent.ConcurrentHashMap

@DoricPlugin(name = XxqBriralioProviderPlugin.XXQ_BRIRALIO_PROVIDER_BRIDGE)
class XxqBriralioProviderPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    /**
     * Keeps the exact lambda handed to Provider, because a newly built lambda would not match the
     * one that is attached.
     */
    private val promiseHashMap = ConcurrentHashMap<String, BriralioProviderObserverContainer>()

    init {
        // forces the extensions object to be initialized
        XxqBriralioExtensions
    }

    /**
     * 发送
     */
    @DoricMethod(name = "provide")
    fun provide(argument: JSObject) {
        val key = argument.getProperty("clz")?.toString()
        val valueStr = argument.getProperty("obj")?.toString()
        // A null or unregistered key gives a null class, so the else branch only logs and nothing
        // is provided.
        val clz = classRegistry[key]
        if (clz != null) {
            try {
                // Malformed JSON or a failed conversion lands in the catch below and is only
                // logged.
                val value = JSON.toJavaObject(JSONObject.parseObject(valueStr), clz)
                if (value != null) {
                    Provider.instance.provide(value)
                }
            } catch (e: Exception) {
                LogUtil.e("[XxqBriralioProviderPlugin] provide json parse fail$e")
            }
        } else {
            LogUtil.e("[XxqBriralioProviderPlugin] provide clazz no found")
        }
    }

    /**
     * 获取
     */
    @DoricMethod(name = "acquire")
    fun acquire(argument: JSObject, promise: DoricPromise) {
        val key = argument.getProperty("clz").toString()
        val clz = classRegistry[key] as Class<Any?>?
        val data = clz?.let { Provider.instance.acquire(it) }
        // Every path through this try resolves the promise, with an empty string when there is no
        // class, no value or a conversion error.
        try {
            if (data != null) {
                // The value goes to a fastjson string and then into an org.json object, which
                // JavaValue carries back to script.
                promise.resolve(JavaValue(org.json.JSONObject(JSONObject.toJSONString(data))))
            } else {
                promise.resolve(JavaValue(""))
            }
        } catch (e: Exception) {
            LogUtil.e("[XxqBriralioProviderPlugin] acquire json parse fail$e")
            promise.resolve(JavaValue(""))
        }
    }

    /**
     * 注册观察者
     */
    @DoricMethod(name = "addObserver")
    fun addObserver(argument: JSObject) {
        val key = argument.getProperty("clz").toString()
        val promiseID = argument.getProperty("funcId").toString()
        val clz = classRegistry[key] as Class<Any?>
        // The promise is built from the script-supplied funcId, so each notification calls resolve
        // on that callback with the value as a JSON string.
        val promise = DoricPromise(briralioContext, promiseID)
        val observer: (Any?) -> Unit = { params ->
            promise.resolve(JavaValue(JSON.toJSONString(params)))
        }
        Provider.instance.observe(clz).addObserver(observer)
        // Reusing a funcId replaces its stored entry, so only the newest observer for that id can
        // be detached later.
        promiseHashMap.put(promiseID, BriralioProviderObserverContainer(key, observer))
    }

    /**
     * 取消注册观察者
     */
    @DoricMethod(name = "removeObserver")
    fun removeObserver(argument: JSObject) {
        val key = argument.getProperty("clz").toString()
        val promiseID = argument.getProperty("funcId").toString()
        val clz = classRegistry[key] as Class<Any?>
        // An unknown funcId passes null to removeObserver; the map entry is then dropped in either
        // case.
        Provider.instance.observe(clz).removeObserver(promiseHashMap[promiseID]?.observer)
        promiseHashMap.remove(promiseID)
    }

    /**
     * 更新
     */
    @DoricMethod(name = "update")
    fun update(argument: JSObject) {
        val key = argument.getProperty("clz")?.toString()
        val valueStr = argument.getProperty("obj")?.toString()
        val clz = classRegistry[key] as Class<Any?>
        val newValue = JSON.toJavaObject(JSONObject.parseObject(valueStr), clz)
        if (newValue != null) {
            // The Setter ignores the old value and replaces it wholesale; a null parse result
            // skips the update entirely.
            Provider.instance.observe(clz).update(object : Setter<Any?> {
                override fun update(oldValue: Any?): Any? {
                    return newValue
                }
            })
        }
    }

    /**
     * 移除
     */
    @DoricMethod(name = "remove")
    fun remove(argument: JSObject) {
        val key = argument.getProperty("clz").toString()
        val clz = classRegistry[key] as Class<Any?>
        Provider.instance.remove(clz)
    }

    /**
     * 清空
     */
    @DoricMethod(name = "clear")
    fun clear() {
        Provider.instance.clear()
    }

    override fun onTearDown() {
        // Detaches every observer still registered so that Provider keeps no callbacks into this
        // context; keys no longer in classRegistry are skipped.
        for (container in promiseHashMap.values) {
            (classRegistry[container.key] as Class<Any?>?)?.let { Provider.instance.observe(it).removeObserver(container.observer) }
        }
        promiseHashMap.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onTearDown()
    }

    /**
     * Stores the class key alongside the observer so teardown can resolve the class again.
     */
    class BriralioProviderObserverContainer(
            val key: String,
            val observer: (Any?) -> Unit
    )

    companion object {
        /**
         * The bridge name script code uses to reach this plugin, which differs from the class
         * name.
         */
        const val XXQ_BRIRALIO_PROVIDER_BRIDGE = "XxqProviderBridge"
    }
}
