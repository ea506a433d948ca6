/*
 * Gives each non-main process its own WebView data directory on API 28 and above and clears a lock
 * file that another process holds in that directory. initWebViewDataDirectory picks a suffix from
 * the process name, calls setDataDirectorySuffix and then checkWebViewDataLock. That method tries
 * the lock and, when it is held or the check throws, deletes the lock file and uses
 * createFileIfNeeded to make a new empty one. init runs this path for the Application.
 */
package com.bx.container.application.init;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.moduleinit.ModuleInit;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class WebViewInit extends ModuleInit {

    /**
     * 需要在分包webview加载前调用 解决持有文件锁的问题
     */
    public static void initWebViewDataDirectory(Context context) {
        AppMethodBeat.i(24786);
        // Application.getProcessName and WebView.setDataDirectorySuffix both need API 28, so older
        // devices leave early, closing the trace first.
        if (Build.VERSION.SDK_INT < 28) {
            AppMethodBeat.o(24786);
            return;
        }
        try {
            String processName = Application.getProcessName();
            String suffix = "";
            // The main process keeps the default directory and an empty suffix. For another
            // process such as "com.app:web" the suffix becomes "_com.app:web". An empty process
            // name falls back to the package name.
            if (!TextUtils.equals(context.getPackageName(), processName)) {
                if (TextUtils.isEmpty(processName)) {
                    processName = context.getPackageName();
                }
                WebView.setDataDirectorySuffix(processName);
                suffix = "_"+processName;
            }
            checkWebViewDataLock(context,suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24786);
    }

    /**
     * dataDirectory 下面是进程锁
     */
    @TargetApi(28)
    public static void checkWebViewDataLock(Context context,String suffix) {
        AppMethodBeat.i(24788);
        // With suffix "_com.app:web" this is <dataDir>/app_webview_com.app:web/webview_data.lock;
        // with an empty suffix it is <dataDir>/app_webview/webview_data.lock.
        String dir = context.getDataDir().getAbsolutePath() + "/app_webview"+suffix+"/webview_data.lock";
        File lockFile = new File(dir);
        if (lockFile.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
                 FileChannel channel = randomAccessFile.getChannel();
                 FileLock lock = channel.tryLock();) {
                if (lock != null) {
                    lock.close();
                } else {
                    // The lock is held elsewhere, so the file is deleted, and a new empty file is
                    // created only if the delete succeeded.
                    createFileIfNeeded(lockFile, lockFile.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the same delete-and-recreate runs if the file still exists.
                // Passing false skips creation.
                createFileIfNeeded(lockFile, lockFile.exists() ? lockFile.delete() : false);
            }
        }
        AppMethodBeat.o(24788);
    }

    /**
     * The flag is the result of a delete, not a create: true means the old file was removed, so an
     * empty one is made in its place.
     */
    public static void createFileIfNeeded(File file, boolean created) {
        AppMethodBeat.i(24790);
        if (created) {
            try {
                if (!file.exists()) file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(24790);
    }

    @Override
    public void init(Application application) {
        AppMethodBeat.i(24780);
        initWebViewDataDirectory(application);
        AppMethodBeat.o(24780);
    }

    @Override
    public void delayInit(Application application) {
    }

    @Override
    public String tag() {
        AppMethodBeat.i(24778);
        // Returns the fully qualified class name, unlike the short fixed tags of the other
        // modules.
        String name = WebViewInit.class.getName();
        AppMethodBeat.o(24778);
        return name;
    }
}
