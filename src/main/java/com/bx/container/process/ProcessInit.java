/*
 * Decides what each process does at startup. In the app's main process, once any activity exists,
 * it runs a check every 500 ms and kills the process as soon as the app is in the background with
 * no tracked activities. In any other process, it binds to MainService when the main process is
 * running. Otherwise that process kills itself, except for one manufacturer's push-service
 * process. shouldInit must run before init, because init reads the process name that shouldInit
 * stores.
 */
package com.bx.container.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ListUtils;

import java.util.List;

/**
 * 专门处理SubProcess
 */
public class ProcessInit extends ModuleInit {
    /**
     * Set by shouldInit; init compares it with the package name to tell the main process from
     * sub-processes.
     */
    public String processName;
    public Handler handler;
    public Runnable checkTask;
    /**
     * Stops the polling task from being queued a second time; nothing resets it.
     */
    public boolean checkScheduled = false;

    @Override
    public boolean shouldInit(Application application, String processName) {
        this.processName = processName;
        return true;
    }

    @Override
    public void init(Application application) {
        AppMethodBeat.i(25064);
        //主容器进程
        if (TextUtils.equals(application.getPackageName(), processName)) {
            // The no-argument Handler binds to the calling thread's Looper, so the checks run on
            // that thread, and creating it throws if that thread has no Looper.
            handler = new Handler();
            checkTask = new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(25060);
                    // Kills the process only when it is not in the foreground and no activity is
                    // tracked. Otherwise the task reposts itself, so it keeps polling every 500
                    // ms.
                    if (!AppLifecycleManager.getInstance().isForeground() && AppLifecycleManager.getInstance().getActivities().size() <= 0) {
                        Process.killProcess(Process.myPid());
                    } else {
                        handler.postDelayed(checkTask, 500);
                    }
                    AppMethodBeat.o(25060);
                }
            };

            // If activities already exist, polling starts right away and the lifecycle callbacks
            // below are never registered.
            if (AppLifecycleManager.getInstance().getActivities().size() > 0 && !checkScheduled) {
                checkScheduled = true;
                handler.postDelayed(checkTask, 500);
                AppMethodBeat.o(25064);
                return;
            }

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
                {
                    AppMethodBeat.i(25061);
                    // The first created activity starts polling; later creations find the flag set
                    // and add nothing.
                    if (!checkScheduled) {
                        checkScheduled = true;
                        handler.postDelayed(checkTask, 500);
                    }
                    AppMethodBeat.o(25061);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity)
                {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity)
                {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity)
                {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity)
                {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
                {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity)
                {

                }
            });
        }
        //其他进程
        else {
            //主进程已启动,绑定主进程服务
            if (isMainProcess(application)) {
                // BIND_AUTO_CREATE creates MainService if it is not already running.
                Intent intent = new Intent(application, MainService.class);
                application.bindService(intent, new SubProcessConnection(), Context.BIND_AUTO_CREATE);
            }
            //主进程未启动,结束当前进程
            else {
                //小米手机push服务mipush,不kill
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && TextUtils.equals(application.getPackageName() + ":pushservice", processName)) {
                    AppMethodBeat.o(25064);
                    return;
                }
                Process.killProcess(Process.myPid());
            }
        }
        AppMethodBeat.o(25064);
    }

    @Override
    public void delayInit(Application application) {
    }

    @Override
    public String tag() {
        return "SubProcessInit";
    }

    /**
     * Reports whether any running process of this app is named exactly the package name, the main
     * process's name; an empty process list yields false.
     */
    public static boolean isMainProcess(Application application)
    {
        AppMethodBeat.i(25065);
        ActivityManager am = ((ActivityManager) application
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if(!ListUtils.isEmpty(processInfos)) {
            String mainProcessName = application.getPackageName();
            for(ActivityManager.RunningAppProcessInfo info : processInfos) {
                if(TextUtils.equals(info.processName,mainProcessName)) {
                    AppMethodBeat.o(25065);
                    return true;
                }
            }
        }
        AppMethodBeat.o(25065);
        return false;
    }
}
