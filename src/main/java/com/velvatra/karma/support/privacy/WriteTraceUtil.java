/*
 * Appends timestamped text entries to a log file in a configurable directory and does the disk
 * work on a single background thread. writeLog formats the entry on the caller's thread and queues
 * the write. The worker then opens the file for appending, creates parent directories when needed,
 * and writes the text as UTF-8.
 */
package com.velvatra.karma.support.privacy;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WriteTraceUtil {
    /**
     * One worker thread runs the queued writes one at a time in submission order, so entries never
     * interleave.
     */
    public static final Executor writeExecutor;
    /**
     * Stays null until assigned elsewhere; while it is null or empty, writeLog drops every entry.
     */
    public static String logDirectory;
    public static final SimpleDateFormat dateFormat;

    static {
        AppMethodBeat.i(1240);
        System.getProperty("line.separator");
        writeExecutor = Executors.newFixedThreadPool(1);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        AppMethodBeat.o(1240);
    }

 public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
  AppMethodBeat.i(1236);
  if (file.exists()) {
   if (file.isDirectory()) {
    AppMethodBeat.o(1236);
    throw new IOException("File '" + file + "' exists but is a directory");
   }

   if (!file.canWrite()) {
    AppMethodBeat.o(1236);
    throw new IOException("File '" + file + "' cannot be written to");
   }
  } else {
   File parent = file.getParentFile();
   // mkdirs returns false when the directory already exists, so isDirectory separates that case
   // from a real failure.
   if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
    AppMethodBeat.o(1236);
    throw new IOException("Directory '" + parent + "' could not be created");
   }
  }

  FileOutputStream stream = new FileOutputStream(file, append);
  AppMethodBeat.o(1236);
  return stream;
 }

    public static void writeStringToFile(File file, String data, boolean append) throws IOException {
        AppMethodBeat.i(1232);
        try (OutputStream out = openOutputStream(file, append)) {
            if (data != null) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        }
        AppMethodBeat.o(1232);
    }

    public static void writeLog(String data) {
        AppMethodBeat.i(1228);
        if (TextUtils.isEmpty(logDirectory)) {
            AppMethodBeat.o(1228);
            return;
        }
        String time;
        // SimpleDateFormat keeps mutable state, so calls from several threads are serialized on
        // the instance.
        synchronized (dateFormat) {
            time = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        final File file = new File(logDirectory, "privacy_log.txt");
        final StringBuilder sb = new StringBuilder()
                .append(time).append("\r\n")
                .append(data).append("\r\n")
                .append("\r\n")
                .append("\r\n");
        // Write errors are only printed on the worker and never reach writeLog's caller, which has
        // already returned.
        writeExecutor.execute(() -> {
            AppMethodBeat.i(1239);
            try {
                WriteTraceUtil.writeStringToFile(file, sb.toString(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(1239);
        });
        AppMethodBeat.o(1228);
    }

}
