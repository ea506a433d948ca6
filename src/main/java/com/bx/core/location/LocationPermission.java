/*
 * Answers whether coarse location is granted. On API 23 and up it asks the application context at
 * runtime; below that it returns a stored flag that defaults to true and can be changed through
 * setLocationPermitted.
 */
package com.bx.core.location;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * 定位权限
 *
 */
@Deprecated
public class LocationPermission {
    // 兼容6.0以下的版本，假设6.0以下的版本都是允许授权的
    public static boolean locationPermitted = true;

    /**
     * 是否有定位权限。
     *
     * <p>这里不是所谓的静态检查，编译时并不会做权限检查，而是构建安装后运行时由Android系统检查是否已授权。</p>
     *
     * @return 是否有授权
     */
    public static boolean hasLocationPermission() {
        AppMethodBeat.i(8772);
        if (Build.VERSION.SDK_INT >= 23) {
            // The environment context is cast to Application, so it must be an Application
            // instance or this line throws; only ACCESS_COARSE_LOCATION is checked.
            boolean granted = ((Application) EnvironmentService.getInstance().getContext())
                    .checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            AppMethodBeat.o(8772);
            return granted;
        }
        AppMethodBeat.o(8772);
        return locationPermitted;
    }

    /**
     * This only affects the result on API levels below 23.
     */
    public static void setLocationPermitted(boolean granted) {
        locationPermitted = granted;
    }
}
