/*
 * Holds the application context and network configuration for the net package in static state.
 * init stores the Application and initializes MapiSign with it, and the two-argument form also
 * replaces the NetConfig when one is given. getApplication falls back to EnvironmentService's
 * context until init runs, and getNetConfig returns a default NetConfig if none was supplied.
 */
package com.elralix.net;

import android.app.Application;
import android.content.Context;
import android.yupaopao.mapisign.MapiSign;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.NetConfig;
import com.velvatra.environment.EnvironmentService;

public class NetModule {

    private static Application mApplication;
    private static NetConfig sNetConfig = new NetConfig();

    /**
     * Private because every member is static.
     */
    private NetModule() {

    }

    public static Context getApplication() {
        AppMethodBeat.i(32364);
        if (mApplication != null) {
            Application application = mApplication;
            AppMethodBeat.o(32364);
            return application;
        }
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(32364);
        return context;
    }

    @NonNull
    public static NetConfig getNetConfig() {
        return sNetConfig;
    }

    public static void init(Application application) {
        AppMethodBeat.i(32361);
        mApplication = application;
        MapiSign.init(application);
        AppMethodBeat.o(32361);
    }

    public static void init(Application application, NetConfig netConfig) {
        AppMethodBeat.i(32363);
        init(application);
        // A null config keeps the current one, so the default or an earlier config stays in place.
        if (netConfig != null) {
            sNetConfig = netConfig;
        }
        AppMethodBeat.o(32363);
    }
}
