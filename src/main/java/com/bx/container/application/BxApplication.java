/*
 * Application entry point that records start and end timestamps, installs MultiDex, and checks for
 * an attached debugger, Xposed and root during onCreate. If any check hits, it shows a toast and
 * kills its own process 200 ms later. Pre-init and delayed init still start in the meantime.
 */
package com.bx.container.application;

import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.bx.container.application.init.BXDelayInitManagerKt;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.container.utils.DebuggerUtils;
import com.bx.container.utils.DeviceSafetyCheckUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.sentry.RootClass;
import com.velvatra.sentry.SuBean;
import com.velvatra.sentry.Xposed;

import java.util.Objects;

public class BxApplication extends Application {
    /**
     * Nanosecond timestamp taken when the class loads; attachBaseContext sets it again only if it
     * is still zero.
     */
    public static long startTime;
    /**
     * Stays 0 until onCreate reaches its last step, so getEndTime returns 0 before that.
     */
    private static long endTime = 0;

    static {
        AppMethodBeat.i(24611);
        startTime = System.nanoTime();
        AppMethodBeat.o(24611);
    }

    public static long getEndTime() {
        return endTime;
    }

    @Override // android.content.ContextWrapper, android.app.Application
    public void attachBaseContext(Context context) {
        AppMethodBeat.i(24605);
        super.attachBaseContext(context);
        Log.e("BxApplication", "init");
        if (startTime == 0) {
            startTime = System.nanoTime();
        }
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during initialization.
        MultiDex.install(context);
        AppMethodBeat.o(24605);
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(24608);
        super.onCreate();
        boolean isDebuggerConnected = Debug.isDebuggerConnected();
        Xposed xposed = DeviceSafetyCheckUtil.collectXposedInfo().xposed;
        Objects.requireNonNull(xposed);
        boolean shouldKill = true;
        // XOR with true negates the emptiness check, so Xposed counts as found when fieldCache is
        // non-empty.
        boolean xposedFound = TextUtils.isEmpty(xposed.fieldCache) ^ true;
        SuBean suBean = DeviceSafetyCheckUtil.collectRootInfo().su;
        Objects.requireNonNull(suBean);
        boolean rootFound = false;
        // Root counts as found only when a superuser binary is reported and localProcess is also
        // non-empty.
        if (suBean.isSuperuserExist) {
            RootClass collectRootInfo = DeviceSafetyCheckUtil.collectRootInfo();
            Objects.requireNonNull(collectRootInfo);
            SuBean suBean2 = collectRootInfo.su;
            Objects.requireNonNull(suBean2);
            rootFound = !TextUtils.isEmpty(suBean2.localProcess);
        }
        // Started whether or not any of the three checks hit.
        DebuggerUtils.startSafeGuard(this);
        if (!isDebuggerConnected && !xposedFound && !rootFound) {
            shouldKill = false;
        }
        if (shouldKill) {
            // A duration of 1 is Toast.LENGTH_LONG. The kill is posted 200 ms later on the
            // main-thread Handler, so the toast is queued before the process ends.
            Toast.makeText(this, "请勿非法调试！", 1).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(24602);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    AppMethodBeat.o(24602);
                }
            }, 200);
        }
        BXPreInitManager.INSTANCE.preInit(this);
        BXDelayInitManagerKt.startDelayInit(this);
        endTime = System.nanoTime();
        AppMethodBeat.o(24608);
    }
}
