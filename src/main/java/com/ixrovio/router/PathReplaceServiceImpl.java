/*
 * Rewrites route strings and uris before ARouter looks them up. Anything that is not a plain path
 * is wrapped into the fixed path "/xiaoxingqiu/route", with the original in a raw query parameter,
 * for DegradeServiceImpl.onLost to unpack. Wrapping also switches ARouter debug mode off through
 * reflection. Only forString records the prior debug state in a debuggable parameter.
 */
package com.ixrovio.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.reflect.Field;

public class PathReplaceServiceImpl implements PathReplaceService {
    @Override
    public String forString(String s) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{s}, this, false, 382, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(36017);
        String path = s;
        //不以斜杠开头时，把原始路径作为raw参数包装成路由
        if (!path.startsWith("/")) {
            Uri uri = Uri.parse("/xiaoxingqiu/route");
            uri = uri.buildUpon()
                    .appendQueryParameter("raw", path)
                    .appendQueryParameter("debuggable", String.valueOf(ARouter.debuggable()))
                    .build();
            //先关闭ARouter的调试模式
            if (ARouter.debuggable()) {
                disableArouterDebug();
            }
            path = uri.toString();
        }
        AppMethodBeat.o(36017);
        return path;
    }

    /**
     * Sets ARouter's internal static debuggable field to false by reflection; for a static field
     * the object argument to set is ignored, and any failure is only printed.
     */
    private void disableArouterDebug() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 382, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36018);
        try {
            Class _ARouter = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field debuggable = _ARouter.getDeclaredField("debuggable");
            debuggable.setAccessible(true);
            debuggable.set(_ARouter, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36018);
    }

    @Override
    public Uri forUri(Uri uri) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uri}, this, false, 382, 2);
        if (patchResult.isSupported) {
            return (Uri) patchResult.result;
        }
        AppMethodBeat.i(36019);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Uris with the in-app scheme and npage host pass unchanged, as do uris without a scheme;
        // every other uri is wrapped. Unlike forString, no debuggable parameter is added, so
        // onLost does not re-enable debug mode for these.
        if (!"xiaoxingqiu".equals(scheme) || !"npage".equals(host)) {
            if (!TextUtils.isEmpty(scheme)) {
                if (ARouter.debuggable()) {
                    disableArouterDebug();
                }

                Uri routeUri = Uri.parse("/xiaoxingqiu/route");
                routeUri = routeUri.buildUpon()
                        .appendQueryParameter("raw", uri.toString())
                        .build();
                AppMethodBeat.o(36019);
                return routeUri;
            }
        }
        AppMethodBeat.o(36019);
        return uri;
    }

    /**
     * Nothing to set up; the service keeps no state.
     */
    @Override
    public void init(Context context) {
    }
}
