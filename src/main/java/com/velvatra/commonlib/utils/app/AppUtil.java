/*
 * Static helpers that read the application context from CommonModule and query the package manager
 * for this app's own package info.
 */
package com.velvatra.commonlib.utils.app;

import android.app.Application;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.commonlib.utils.CommonModule;

public class AppUtil {

    public static Context getAppContext() {
        AppMethodBeat.i(23823);
        Application application = CommonModule.getApplication();
        AppMethodBeat.o(23823);
        return application;
    }


    /**
     * 获取应用程序包名
     * <p>请于Application中完成设置,以便于获取</p>
     */
    public static String getPackageName() {
        AppMethodBeat.i(23829);
        try {
            // Asks the package manager about the context's own package; any exception, including a
            // missing context, falls back to "unknown".
            String packageName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).packageName;
            AppMethodBeat.o(23829);
            return packageName;
        } catch (Exception e) {
            AppMethodBeat.o(23829);
            return "unknown";
        }
    }

    /**
     * 获取应用程序版本名称信息
     * <p>请于Application中完成设置,以便于获取</p>
     */
    public static String getVersionName() {
        AppMethodBeat.i(23832);
        try {
            // Same lookup as getPackageName, but failures return "" instead, so callers see
            // different fallbacks for the two values.
            String versionName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
            AppMethodBeat.o(23832);
            return versionName;
        } catch (Exception e) {
            AppMethodBeat.o(23832);
            return "";
        }
    }
}
