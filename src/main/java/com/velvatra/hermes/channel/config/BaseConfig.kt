/*
 * Config that holds an app key, a main-process flag and an app id. Of these, only the app id is
 * exposed, through getAppId. The deprecated constructor ignores its ChannelType argument and
 * delegates to the primary constructor.
 */
package com.velvatra.hermes.channel.config

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.ichannel.ChannelType

public class BaseConfig(private val appKey: String, private val mainProcess: Boolean, private val appId: String) : IConfig {

    init {
        AppMethodBeat.i(38162);
        AppMethodBeat.o(38162);
    }

    fun getAppId() : String {
        return appId
    }

    @Deprecated(message = "改ChannelType 已废弃不再使用")
    constructor(appKey: String, type: ChannelType, mainProcess: Boolean, appId: String) : this(appKey, mainProcess, appId) {
        AppMethodBeat.i(38163);
        AppMethodBeat.o(38163);
    }
}
