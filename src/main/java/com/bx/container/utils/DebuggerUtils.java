/*
 * Detects debugging of the current process and ends the process when it finds it. startSafeGuard
 * first checks the manifest debuggable flag. It then starts a thread that polls every 300 ms for
 * an attached Java debugger or a nonzero TracerPid, and finally checks TracerPid once on the
 * calling thread. Any hit calls System.exit(0). hasTracerPid reads the process status file, and
 * isBeingDebugged only forwards to it.
 */
package com.bx.container.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebuggerUtils {


    public static boolean isBeingDebugged() {
        AppMethodBeat.i(25320);
        boolean hasTracerPid = hasTracerPid();
        AppMethodBeat.o(25320);
        return hasTracerPid;
    }

    public static void startSafeGuard(Context context) {
        AppMethodBeat.i(25318);
        // 1.获取debuggable在
        if (isDebuggable(context)) {
            // A debuggable build exits here, before the polling thread is ever started.
            System.exit(0);
        }
        // 2.轮询检测
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(25314);
                // The loop has no exit condition. An interrupt during sleep is printed and the
                // polling continues.
                while (true) {
                    try {
                        Thread.sleep(300);
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }
                        if (isBeingDebugged()) {
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
            }
        }, "SafeGuardThread").start();
        // 3.检测TracePid
        if (hasTracerPid()) {
            System.exit(0);
        }
        AppMethodBeat.o(25318);
    }

    public static boolean isDebuggable(Context context) {
        AppMethodBeat.i(25317);
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, such as a
            // null context, yields false.
            boolean rst = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AppMethodBeat.o(25317);
            return rst;
        } catch (Exception e) {

        }
        AppMethodBeat.o(25317);
        return false;
    }

    /**
     * 在所有进程中，都有一个/proc/myPID/status文件，它保存了进程的名字，状态和信息。
     * <p>
     * TracerPid的意思就是跟踪该程序进程的ID号，该值为0，表示正常运行。
     */
    public static boolean hasTracerPid() {
        AppMethodBeat.i(25319);
        // Reads this process's status file under /proc, whose "TracerPid" line holds the pid of a
        // tracing process, or 0 when there is none.
        File file = new File(String.format(Locale.US, "/proc/%d/status", Process.myPid()));
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] split = line.split(":");
                    if (split.length == 2) {
                        // "TracerPid:\t1234" splits into two parts and parses to 1234, giving
                        // true. A value of 0 keeps scanning. A parse failure lands in the catch
                        // and gives false.
                        if (Integer.parseInt(split[1].trim()) != 0) {
                            AppMethodBeat.o(25319);
                            return true;
                        }
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also closes the reader on the early true return, which skips the
            // close inside the try.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(25319);
        return false;
    }
}
