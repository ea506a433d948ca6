/*
 * Decides how the H5 container handles a URL that a page opens. Configured external-app prefixes
 * go through handleWhiteList and app schemes go to ARouter. mailto, geo and tel links start system
 * intents, and http links load in a new web view. intercept stores its context first, because
 * handleWhiteList and openExternalApp read the activity from it. Each return in intercept gives
 * true.
 */
package com.bx.h5.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.bxui.common.BXDialog;
import com.bx.h5.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.module.H5UrlInterceptModule;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.log.LogUtil;

/**
 * intercept sets this before any whitelist work. handleWhiteList and openExternalApp reach the
 * activity through it.
 */
public class BxInterceptModule implements H5UrlInterceptModule {
    public H5Context h5Context;

    @Override
    public boolean intercept(H5Context h5Context, String url) {
        AppMethodBeat.i(5145);
        // The context is checked for null before getActivity is called on it. An empty url, a
        // missing context or a finishing activity ends handling at once.
        if (TextUtils.isEmpty(url) || h5Context == null || h5Context.getActivity().isFinishing()) {
            AppMethodBeat.o(5145);
            return true;
        }
        this.h5Context = h5Context;

        final Activity activity = h5Context.getActivity();
        try {
            final Activity currentActivity = activity;
            // The whitelist goes first, so a configured prefix wins over every branch below.
            if (handleWhiteList(url)) {
                AppMethodBeat.o(5145);
                return true;
            }
            if (url.startsWith("bixin") || url.startsWith("velvatra")
                    || url.startsWith("yuer") || url.startsWith("xiaoxingqiu")) {
                ARouter.getInstance().build(url).navigation(currentActivity);
            } else if (url.contains("mailto:") || url.contains("geo:") || url.contains("tel:")) {
                if (currentActivity != null) {
                    if (url.contains("tel:")) {
                        AppMethodBeat.i(5149);
                        try {
                            // ACTION_DIAL only fills in the dialer. A device with no dialer gets a
                            // toast.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            currentActivity.startActivity(intent);
                        } catch (ActivityNotFoundException ane) {
                            LuxToast.showShortRes(R.string.dial_app_not_found);
                        }
                        AppMethodBeat.o(5149);
                    } else {
                        // A missing handler here throws to the outer catch, which only logs.
                        currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            } else if (url.startsWith("http")) {
                // This also covers https. A url that matches no branch is dropped.
                h5Context.createWebView().loadUrl(url);
            }
        } catch (Exception e) {
            LogUtil.e("BxInterceptModule", "intercept fail:" + e.getMessage());
        }
        AppMethodBeat.o(5145);
        return true;
    }

    /**
     * 处理白名单
     *
     * @return true:是白名单中的scheme，反之非白名单
     */
    public final boolean handleWhiteList(String url) {
        AppMethodBeat.i(5146);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(5146);
            return false;
        }
        String scheme_White_Str = ConfigService.getInstance().getString("outsideSchemeWhiteList", "");
        if (TextUtils.isEmpty(scheme_White_Str)) {
            AppMethodBeat.o(5146);
            return false;
        }
        String[] scheme_White_Array = scheme_White_Str.split(";");
        // This happens when the value holds only separators: ";;" splits to an empty array.
        if (scheme_White_Array.length <= 0) {
            AppMethodBeat.o(5146);
            return false;
        }

        for (int i = 0; i < scheme_White_Array.length; i++) {
            if (TextUtils.isEmpty(scheme_White_Array[i]) || !scheme_White_Array[i].contains(",")) {
                continue;
            }
            String[] keyValue = scheme_White_Array[i].split(",");
            // a,b,c gives three parts, and x, gives one because split drops the trailing empty
            // part, so both are skipped.
            if (keyValue.length != 2)
                continue;
            String key = keyValue[0];
            String value = keyValue[1];
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            if (url.startsWith(key.trim())) {
                // The stored flag for the prefix defaults to true, meaning ask first. Confirming
                // sets it to false, so later matches open the app directly.
                if (!SPCacheService.getInstance().getWithDefault(key.trim(), true)) {
                    openExternalApp(url, value.trim());
                } else {
                    final BXDialog.Builder builder = new BXDialog.Builder(h5Context.getActivity());
                    builder.setMessage(String.format("示例App想要打开%s", value.trim()));
                    // The positive button, labelled cancel, only closes the dialog. The negative
                    // button, labelled open, saves the choice and launches the app.
                    builder.setPositiveButton("取消", null);
                    builder.setNegativeButton("打开", (dialog, which) -> {
                        SPCacheService.getInstance().put(key.trim(), false);
                        onOpenConfirmed(url, value, dialog, which);
                    });
                    builder.show();
                }
                AppMethodBeat.o(5146);
                return true;
            }
        }

        AppMethodBeat.o(5146);
        return false;
    }

    private void onOpenConfirmed(String url, String value, DialogInterface dialog, int which) {
        AppMethodBeat.i(5148);
        openExternalApp(url, value.trim());
        AppMethodBeat.o(5148);
    }

    public final void openExternalApp(String url, String possibleApp) {
        // Opens the url with ACTION_VIEW in a new task. possibleApp appears only in the toast
        // shown if anything here throws.
        AppMethodBeat.i(5147);
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            h5Context.getActivity().startActivity(intent);
        } catch (Throwable th) {
            LuxToast.showShortWithoutIcon("唤起" + possibleApp + "失败,请检查App是否安装");
            LogUtil.e("BxInterceptModule", "invokeApp fail:" + th.getMessage());
        }
        AppMethodBeat.o(5147);
    }
}
