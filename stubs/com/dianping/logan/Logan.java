package com.dianping.logan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Logan SDK (Meituan's on-device log store and uploader): written lines are
 * kept in memory, and nothing is uploaded; an upload request is kept as it was asked.
 */
public class Logan {

    private static final int MAX_LINES = 1000;
    private static final List<String> LINES = new ArrayList<>();
    private static final List<UploadModel> UPLOADS = new ArrayList<>();
    private static final List<PenetrateModel> FILES = new ArrayList<>();

    public static void w(String log, int type) {
        synchronized (LINES) {
            if (LINES.size() == MAX_LINES) {
                LINES.remove(0);
            }
            LINES.add(type + " " + log);
        }
    }

    /** Writes a JSON log entry as one line. */
    public static void j(Object json) {
        w(String.valueOf(json), 0);
    }

    public static void f() {
    }

    public static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    /** Asks for the logs of the models' dates; the requests are kept (there is no log server). */
    public static void upload(List<UploadModel> models) {
        synchronized (UPLOADS) {
            UPLOADS.addAll(models);
        }
    }

    /** Hands a file to the uploader; the request is kept (there is no log server). */
    public static void l(PenetrateModel model) {
        synchronized (FILES) {
            FILES.add(model);
        }
    }

    public static List<PenetrateModel> files() {
        synchronized (FILES) {
            return new ArrayList<>(FILES);
        }
    }

    public static List<UploadModel> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }

    private static LoganConfig config;

    /** Sets the store up; lines written before it are kept too. */
    public static void init(LoganConfig loganConfig) {
        config = loganConfig;
    }
}
