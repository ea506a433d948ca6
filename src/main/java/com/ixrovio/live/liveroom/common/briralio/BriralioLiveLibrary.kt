/*
 * Sets up the live room's Doric library by reading a JS bundle from the app assets and registering
 * it, along with the native plugins and one view node. Creating an instance starts a background
 * read that stores the text in the companion's bundleCode, so load can reuse it. If bundleCode is
 * still empty when load runs, load reads the asset itself on the calling thread and also queues
 * another background read. Two shared plugins are registered only when absent; the rest are
 * registered every time.
 */
package com.ixrovio.live.liveroom.common.briralio

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.briralio.plugin.XxqAccountPlugin
import com.ixrovio.briralio.plugin.XxqCommonPlugin
import com.ixrovio.briralio.plugin.XxqDialogPlugin
import com.ixrovio.briralio.plugin.XxqBriralioComponentPlugin
import com.ixrovio.briralio.plugin.XxqBriralioDataCenterPlugin
import com.ixrovio.briralio.plugin.XxqBriralioProviderPlugin
import com.ixrovio.briralio.widget.XxqPickerNode
import com.ixrovio.lego.util.executeOnBackground
import com.ixrovio.lego.util.runOnBackground
import com.ixrovio.live.liveroom.gamecontainer.bokepet.briralio.BokePetPlugin
import com.ixrovio.live.liveroom.pendantcontainer.box.briralio.TimeBoxPlugin
import java.io.IOException
import java.io.InputStream
import kotlin.text.Charsets
import pub.doric.Doric
import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

/**
 * Doric 基础库参数
 */
@DoricComponent
class BriralioLiveLibrary : DoricLibrary() {

    /**
     * Writes the asset text into the companion bundleCode, which every instance shares; an
     * IOException leaves an empty string there.
     */
    private val bundleLoader = Runnable {
        bundleCode = loadBundleFromAssets()
    }

    init {
        // Starting the read at construction means a later load may find bundleCode already filled
        // and skip reading the asset again.
        executeOnBackground(bundleLoader)
    }


    companion object {
        /**
         * An empty value means the bundle is not loaded yet or the read failed, and load treats
         * both cases the same way.
         */
        var bundleCode: String = ""
            set(value) {
                field = value
            }

    }

    /**
     * 从本地读取
     */
    private fun loadBundleFromAssets(): String {
        try {
            val context: Application = Doric.application()
            val inputStream: InputStream = context.assets.open("BriralioLiveBaseBundle.js")
            inputStream.use {
                // The buffer is sized from available() and filled by one read, then decoded as
                // UTF-8; use closes the stream on return or exception.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                return String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            // Prints the trace and falls through to return an empty string instead of throwing.
            e.printStackTrace()
        }
        return ""
    }

    override fun load(registry: DoricRegistry) {
        // Prefers the cached text. Otherwise it reads synchronously so this registration has the
        // bundle, while runOnBackground queues a read to fill the cache for later loads.
        val bundleCode = if (bundleCode.isNotEmpty()) {
            bundleCode
        } else {
            runOnBackground(bundleLoader)
            loadBundleFromAssets()
        }
        // An empty bundle is not registered, so after a failed read @briralio/livebase is missing
        // from this registry while the plugins are still registered.
        if (bundleCode.isNotEmpty()) {
            registry.registerJSBundle("@briralio/livebase", bundleCode)
        }

        // These two are registered only when no plugin info exists under their bridge names; every
        // plugin below is registered unconditionally.
        if (registry.acquirePluginInfo("XxqCommonBridge") == null) {
            registry.registerNativePlugin(XxqCommonPlugin::class.java)
        }
        if (registry.acquirePluginInfo("XxqDialogBridge") == null) {
            registry.registerNativePlugin(XxqDialogPlugin::class.java)
        }
        //通用组件
        registry.registerNativePlugin(CommonPlugin::class.java)
        registry.registerNativePlugin(AppInfoPlugin::class.java)
        //直播间基础
        registry.registerNativePlugin(LivePlugin::class.java)
        //直播互动
        registry.registerNativePlugin(VoiceLinkPlugin::class.java)
        //草莓、异次元空间
        registry.registerNativePlugin(StrawberryPlugin::class.java)
        registry.registerNativePlugin(AdventurePlugin::class.java)
        registry.registerNativePlugin(PartsActivityPlugin::class.java)
        //窟窿小鸟
        registry.registerNativePlugin(FlappybokePlugin::class.java)
        //你画我猜
        registry.registerNativePlugin(DrawGuessPlugin::class.java)
        //时光宝盒
        registry.registerNativePlugin(TimeBoxPlugin::class.java)
        //孵化宠物
        registry.registerNativePlugin(BokePetPlugin::class.java)

        registry.registerNativePlugin(AppConfigPlugin::class.java)
        registry.registerNativePlugin(RoundRoomPlugin::class.java)

        registry.registerNativePlugin(XxqAccountPlugin::class.java)
        registry.registerNativePlugin(XxqBriralioComponentPlugin::class.java)
        registry.registerNativePlugin(XxqBriralioDataCenterPlugin::class.java)
        registry.registerNativePlugin(XxqBriralioProviderPlugin::class.java)
        registry.registerNativePlugin(LiveLinkPlugin::class.java)

        //自定义原生控件
        registry.registerViewNode(XxqPickerNode::class.java)
        registry.registerNativePlugin(AccompanyPlugin::class.java)
    }
}
