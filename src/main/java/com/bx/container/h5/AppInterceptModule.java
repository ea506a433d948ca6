/*
 * Routes each URL the H5 container wants to open to the matching handler. Whitelisted external
 * schemes from remote config open another app, behind a confirmation dialog shown until the user
 * accepts once per scheme. In-app prefixes go through ARouter, mailto, geo and tel go to system
 * intents, and http URLs load in a new web view. intercept stores the H5Context in a field that
 * handleWhiteListScheme and launchExternalApp read, and registers lifecycleObserver so that field
 * is cleared when the activity is destroyed. Every path through intercept returns true.
 */
package com.bx.container.h5;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.bxui.common.BXDialog;
import com.bx.container.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.module.H5UrlInterceptModule;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.log.LogUtil;

public class AppInterceptModule implements H5UrlInterceptModule {

    /**
     * Built once when the class loads, from the app name string resource followed by the prompt
     * text; its single %s receives the trimmed app name from the whitelist entry.
     */
    public static final String openAppPromptFormat;
    @Nullable
    public H5Context h5Context;

    /**
     * Clears h5Context on ON_DESTROY so the module stops referencing the destroyed activity, and
     * later dialogs or launches are skipped.
     */
    public LifecycleEventObserver lifecycleObserver;

    static {
        AppMethodBeat.i(24936);
        openAppPromptFormat = EnvironmentService.getInstance().getContext().getString(R.string.app_name) + "想要打开%s";
        AppMethodBeat.o(24936);
    }

    public AppInterceptModule() {
        AppMethodBeat.i(24919);
        lifecycleObserver = (@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) -> {
            AppMethodBeat.i(24916);
            if (event == Lifecycle.Event.ON_DESTROY) {
                h5Context = null;
            }
            AppMethodBeat.o(24916);
        };
        AppMethodBeat.o(24919);
    }

    /**
     * Bridges the dialog's open button to launchExternalApp, trimming the app name the same way
     * the direct launch path does.
     */
    private void openAppFromDialog(String url, String appName, DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(24930);
        launchExternalApp(url, appName.trim());
        AppMethodBeat.o(24930);
    }

    /**
     * 拦截 H5 跳转地址，处理后始终返回 true
     */
    @Override
    public boolean intercept(H5Context h5Context, String url) {
        AppMethodBeat.i(24920);
        // Bails out before storing the context or registering any observer, but still reports the
        // URL as handled.
        if (TextUtils.isEmpty(url) || h5Context == null || h5Context.getActivity().isFinishing()) {
            AppMethodBeat.o(24920);
            return true;
        }

        // Runs before the field is reassigned, so it acts on the context from the previous call,
        // or does nothing on the first call; observeLifecycle below registers with the new
        // activity.
        attachLifecycleObserver();
        this.h5Context = h5Context;
        observeLifecycle();

        FragmentActivity activity = h5Context.getActivity();
        if (url.startsWith("gudu")) {
            url = url.replaceFirst("gudu", "erbian");
        }
        // 先处理外部应用打开白名单配置
        try {
            // The whitelist is checked before the route prefixes, so a configured scheme takes
            // precedence even when it also matches a route prefix.
            if (handleWhiteListScheme(url)) {
                AppMethodBeat.o(24920);
                return true;
            } else if (url.startsWith("bixin") || url.startsWith("velvatra") || url.startsWith("erbian") || url.startsWith("yuer") || url.startsWith("mvp") || url.startsWith("gudu") || url.startsWith("xiaoxingqiu")) {
                // 路由
                ARouter.getInstance().build(url).navigation(activity);
            } else if (url.contains("mailto:") || url.contains("geo:") || url.contains("tel:")) {
                // tel URLs open the dialer with the number prefilled rather than placing the call;
                // a device with no dialer gets a toast instead of a crash.
                if (activity != null && url.contains("tel:")) {
                    String dialUrl = url;
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(dialUrl));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LuxToast.showShortRes(R.string.no_dial_app);
                    }
                } else if (activity != null) {
                    // Used for mailto and geo; if no app can handle the URL, the exception reaches
                    // the outer catch and is only logged.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else if (url.startsWith("http")) {
                // The prefix check also covers https.
                h5Context.createWebView().loadUrl(url);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the method still returns true below.
            LogUtil.e("BxInterceptModule", "intercept fail:" + e.getMessage());
        }

        // A URL that matches no branch, such as an unknown scheme, is dropped without any action.
        AppMethodBeat.o(24920);
        return true;
    }

    /**
     * 监听生命周期，防止内存泄露
     */
    public final void observeLifecycle() {
        AppMethodBeat.i(24926);
        if (h5Context != null && h5Context.getActivity() != null) {
            h5Context.getActivity().getLifecycle().addObserver(lifecycleObserver);
        }
        AppMethodBeat.o(24926);
    }

    /**
     * 处理外部需要直接跳转的schema打开的
     *
     * @param url h5需要跳转地址的
     * @return true 需要拦截跳转的
     */
    public final boolean handleWhiteListScheme(String url) {
        AppMethodBeat.i(24922);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(24922);
            return false;
        }
        String schemeListStr = ConfigService.getInstance().getString("outsideSchemeWhiteList", "");
        if (TextUtils.isEmpty(schemeListStr)) {
            AppMethodBeat.o(24922);
            return false;
        }
        String[] schemeList = schemeListStr.split(";");
        // Needed because a value made only of separators, such as ";;", splits into zero elements.
        if (schemeList.length <= 0) {
            AppMethodBeat.o(24922);
            return false;
        }
        for (int i = 0; i < schemeList.length; i++) {
            String schemeAndAppName = schemeList[i];
            if (TextUtils.isEmpty(schemeAndAppName) || !schemeAndAppName.contains(",")) {
                continue;
            }
            String[] schemeAppNameList = schemeAndAppName.split(",");
            if (schemeAppNameList.length != 2) {
                continue;
            }
            String scheme = schemeAppNameList[0];
            String appName = schemeAppNameList[1];
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(appName)) {
                continue;
            }
            // The first entry whose trimmed scheme prefixes the URL wins, and the remaining
            // entries are not examined.
            if (url.startsWith(scheme.trim())) {
                // The cached flag, keyed by the trimmed scheme, defaults to true, meaning ask
                // first; once it is false, matching URLs launch directly.
                if (!SPCacheService.getInstance().getWithDefault(scheme.trim(), Boolean.TRUE).booleanValue()) {
                    launchExternalApp(url, appName.trim());
                } else {
                    // 弹窗
                    if (h5Context != null) {
                        BXDialog.Builder builder = new BXDialog.Builder(h5Context.getActivity());
                        builder.setMessage(String.format(openAppPromptFormat, appName.trim()));
                        // The button labelled cancel has no listener and just dismisses; the one
                        // labelled open stores the flag and launches.
                        builder.setPositiveButton("取消", null);
                        builder.setNegativeButton("打开", (DialogInterface dialog, int which) -> {
                            // The flag is written before launching, so the prompt is not shown
                            // again for this scheme even if the launch fails.
                            SPCacheService.getInstance().put(scheme.trim(), Boolean.FALSE);
                            openAppFromDialog(url, appName, dialog, which);
                        });
                        builder.show();
                    }
                }
                AppMethodBeat.o(24922);
                return true;
            }
        }
        AppMethodBeat.o(24922);
        return false;
    }


    /**
     * 启动外部App
     */
    public final void launchExternalApp(String url, String appName) {
        AppMethodBeat.i(24924);
        try {
            // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task. Any failure, typically
            // the app not being installed, is caught and shown as a toast naming the app.
            if (h5Context != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                h5Context.getActivity().startActivity(intent);
            }
        } catch (Throwable e) {
            LuxToast.showShortWithoutIcon("唤起" + appName + "失败,请检查App是否安装");
            LogUtil.e("BxInterceptModule", "invokeApp fail:" + e.getMessage());
        }
        AppMethodBeat.o(24924);
    }

    /**
     * Same body as observeLifecycle. A lifecycle registry ignores an observer it already holds, so
     * repeated calls on the same activity add nothing.
     */
    public final void attachLifecycleObserver() {
        AppMethodBeat.i(24928);
        if (h5Context != null && h5Context.getActivity() != null) {
            h5Context.getActivity().getLifecycle().addObserver(lifecycleObserver);
        }
        AppMethodBeat.o(24928);
    }

}
