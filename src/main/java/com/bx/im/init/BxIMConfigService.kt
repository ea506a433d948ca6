/*
 * Supplies the IM layer's app id through ARouter path /im/configService, reading newAppId from the
 * EnvironmentService singleton on every call instead of caching it; init does nothing.
 */
package com.bx.im.init

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseim.configservice.IIMConfigService
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

@Route(path = "/im/configService")
class BxIMConfigService : IIMConfigService {
    override fun getAppId(): String {
        AppMethodBeat.i(48485);
        val appId = EnvironmentService.getInstance().newAppId;
        AppMethodBeat.o(48485);
        return appId;
    }

    override fun init(context: Context?) {
    }
}
