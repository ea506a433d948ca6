/*
 * Runs core startup in a fixed order: the user manager first, then the API layer, then
 * UniverseApiConfig is installed as the API layer's configuration source.
 */
package com.ixrovio.config;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.userinfo.provider.UserManager;
import com.velvatra.avenger.base.PatchDispatcher;

/**
   核心业务模块初始化
 */
public class CoreModule {

    private CoreModule(){}

    public static void initModule(){
        if (PatchDispatcher.dispatch(new Object[0], null, true, 335, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35614);
        UserManager.init();
        ApiConfig.init();
        ApiConfig.setConfig(new UniverseApiConfig());
        AppMethodBeat.o(35614);
    }
}
