package com.bx.im.briralio

import com.bx.im.briralio.viewnode.BriralioZXAudioPlayerViewNode
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

/**
 * The IM module's Briralio plugins and view nodes, registered once the module starts.
 */
class IMLibrary : DoricLibrary() {
    override fun load(registry: DoricRegistry?) {
        registry?.registerNativePlugin(LabelPlugin::class.java)
        registry?.registerNativePlugin(RechargePlugin::class.java)
        registry?.registerViewNode(BriralioZXAudioPlayerViewNode::class.java)
    }
}
