/*
 * Passes each report entity to a fixed set of reporters on one background thread. Each reporter
 * decides from the entity's type bits whether to act. Callers use the shared instance from
 * getInstance; report only queues work and returns before any reporter runs.
 */
package com.velvatra.avenger.loader.report;

import android.os.Handler;
import android.os.HandlerThread;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class LoaderReport {

    private Handler mHandler;
    private List<IReport> reportList;


    /**
     * For each entity, the reporters are checked and run in this list order: log, Logan, API
     * request, toast.
     */
    private LoaderReport() {
        AppMethodBeat.i(48196);
        reportList = new ArrayList<>();
        reportList.add(new LogReport());
        reportList.add(new LoganReport());
        reportList.add(new RequestApiReport());
        reportList.add(new ToastReport());

        // All posted reports run one after another on this one thread, so reporters never overlap.
        HandlerThread thread = new HandlerThread("avenger-loader-report");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        AppMethodBeat.o(48196);
    }


    public void report(final LoaderReportEntity entity) {
    AppMethodBeat.i(48197);
        mHandler.post(() -> {
            AppMethodBeat.i(48201);
            repoInternal(entity);
            AppMethodBeat.o(48201);
        });
    AppMethodBeat.o(48197);
    }

    private void repoInternal(final LoaderReportEntity entity) {
        AppMethodBeat.i(48199);
        // More than one reporter can act on the same entity; a type of LOG plus TOAST reaches both
        // the log and toast reporters.
        for (IReport report: reportList) {
            if (report.filter(entity.getReportType())) {
                report.doAction(entity);
            }
        }
        AppMethodBeat.o(48199);
    }

    public static LoaderReport getInstance() {
        AppMethodBeat.i(48200);
        LoaderReport instance = Inner.sInstance;
        AppMethodBeat.o(48200);
        return instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance and its thread are
     * created lazily and only once.
     */
    private static class Inner {
        private static final LoaderReport sInstance;

        static {
            AppMethodBeat.i(48193);
            sInstance = new LoaderReport();
            AppMethodBeat.o(48193);
        }
    }
}
