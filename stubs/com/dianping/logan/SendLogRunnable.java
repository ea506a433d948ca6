package com.dianping.logan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Logan SDK's log sender: it holds one upload request ({@link #b}) and its files,
 * hands the files to the app's {@link #d} when it runs, and counts the results that the app hands
 * back through {@link #a}: {@link #c()} those that went through, {@link #b()} all files.
 */
public abstract class SendLogRunnable implements Runnable {

    /** The upload request: the fields the app reads, under the names it reads them by. */
    public static class SendAction {
        /** The log's date. */
        public String c;
        /** The trace id of the pull-back request. */
        public String f;
        /** The business tag. */
        public String g;
        /** Whether the log's expanded fields are wanted. */
        public boolean h;
    }

    public SendAction b = new SendAction();
    private final List<File> files = new ArrayList<>();
    private final List<UploadCallBackEntity> results = new ArrayList<>();

    public void setSendAction(SendAction action, List<File> files) {
        this.b = action;
        this.files.clear();
        this.files.addAll(files);
        this.results.clear();
    }

    @Override
    public void run() {
        d(new ArrayList<>(files));
    }

    /** Sends the given log files. */
    public abstract void d(List<File> files);

    /** One file's upload has ended. */
    public void a(UploadCallBackEntity entity) {
        synchronized (results) {
            results.add(entity);
        }
    }

    /** The files sent so far. */
    public int c() {
        int success = 0;
        synchronized (results) {
            for (UploadCallBackEntity result : results) {
                if (result.success) {
                    success++;
                }
            }
        }
        return success;
    }

    /** The files of the request. */
    public int b() {
        return files.size();
    }

    public List<UploadCallBackEntity> results() {
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }
}
