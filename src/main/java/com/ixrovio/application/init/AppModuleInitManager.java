/*
 * Registers five module inits at construction and, through the manager's start and end hooks, logs
 * how many milliseconds each sync and each async init took. Start hooks store
 * System.currentTimeMillis() under the init name in one of two maps; end hooks subtract it, log
 * the difference with Log.d and remove the entry, so an entry lives only from its start hook to
 * its end hook.
 */
package com.ixrovio.application.init;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.moduleinit.ModuleInitManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the module inits (the router, app utils, Briralio, tracking and the long connection,
 * Mercury) and logs how long each sync or async init took, keyed by init
 * name.
 */
public class AppModuleInitManager extends ModuleInitManager {
    private static final String TAG = AppModuleInitManager.class.getSimpleName();

    /**
     * Sync and async timings sit in separate maps, so a module timed in both phases under one name
     * does not overwrite its own start time.
     */
    private Map<String, Long> initStartTimes;
    private Map<String, Long> asyncInitStartTimes;

    public AppModuleInitManager() {
        AppMethodBeat.i(35569);
        initStartTimes = new HashMap<>();
        asyncInitStartTimes = new HashMap<>();


        addModule(new RouterInit());
        addModule(new AppUtilInit());
        addModule(new BriralioInit());
        addModule(new TrackInit());
        addModule(new MercuryInit());

        AppMethodBeat.o(35569);
    }

    @Override
    public void onInitStart(String initName) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{initName}, this, false, 327, 0);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35571);
        initStartTimes.put(initName, System.currentTimeMillis());
        AppMethodBeat.o(35571);
    }

    @Override
    public void onInitEnd(String initName) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{initName}, this, false, 327, 1);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35573);
        // Needs a prior onInitStart for the same name; otherwise get returns null and unboxing it
        // throws NullPointerException. Example: start stored at 1000 ms, end at 1042 ms, logs
        // 42ms.
        Log.d(TAG, String.format("初始化%s耗时%dms", initName, System.currentTimeMillis() - initStartTimes.get(initName)));
        initStartTimes.remove(initName);
        AppMethodBeat.o(35573);
    }


    @Override
    public void onPostInitStart(String initName) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{initName}, this, false, 327, 2);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35575);
        asyncInitStartTimes.put(initName, System.currentTimeMillis());
        AppMethodBeat.o(35575);
    }

    @Override
    public void onPostInitEnd(String initName) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{initName}, this, false, 327, 3);
        if (apmPatchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(35577);
        // Same rule as onInitEnd, applied to the async map filled by onPostInitStart.
        Log.d(TAG, String.format("异步初始化%s耗时%dms", initName, System.currentTimeMillis() - asyncInitStartTimes.get(initName)));
        asyncInitStartTimes.remove(initName);
        AppMethodBeat.o(35577);
    }
}
