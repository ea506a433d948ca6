/*
 * Resolves an IVolcEngineTrackReporter through ARouter once, when the class loads, and falls back
 * to a no-op reporter that returns null data when none is registered.
 */
package com.velvatra.analytic.volcengine;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class VolcEngineTrackReporter implements IVolcEngineTrackReporter {
    /**
     * Holds the routed implementation, or the empty fallback once getInstance has run with nothing
     * routed.
     */
    public static volatile IVolcEngineTrackReporter instance;

    public static class EmptyVolcEngineTrackReporter implements IVolcEngineTrackReporter {
        public static final EmptyVolcEngineTrackReporter instance;

        static {
            AppMethodBeat.i(17296);
            instance = new EmptyVolcEngineTrackReporter();
            AppMethodBeat.o(17296);
        }

        private EmptyVolcEngineTrackReporter() {
        }

        @Override
        public JSONObject getReportData() {
            return null;
        }

        @Override
        public void init(Context context) {
        }
    }

    static {
        AppMethodBeat.i(17308);
        // navigation(Class) returns null when no provider is registered for the interface;
        // getInstance handles that case.
        instance = ARouter.getInstance().navigation(IVolcEngineTrackReporter.class);
        AppMethodBeat.o(17308);
    }

    private VolcEngineTrackReporter() {
    }

    public static IVolcEngineTrackReporter getInstance() {
        // Replacing null with the empty reporter means callers never get null back, although
        // getReportData on the empty reporter still returns null.
        if (instance == null) {
            instance = EmptyVolcEngineTrackReporter.instance;
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public JSONObject getReportData() {
        AppMethodBeat.i(17304);
        JSONObject reportData = instance.getReportData();
        AppMethodBeat.o(17304);
        return reportData;
    }
}
