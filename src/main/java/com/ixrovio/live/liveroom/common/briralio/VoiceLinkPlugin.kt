package com.ixrovio.live.liveroom.common.briralio

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/** The live interaction bridge that BriralioLiveLibrary registers; the room's native code calls none of its methods. */
@DoricPlugin(name = "voiceLink")
class VoiceLinkPlugin(context: DoricContext?) : DoricJavaPlugin(context)
