/*
 * Handles routes ARouter could not resolve. onLost takes the original target from the raw query
 * parameter of the lost postcard, read from its uri or else from its path string. It rewrites that
 * target with rewriteUri, updates the postcard's path, uri and sometimes its group, and navigates
 * again. rewriteUri may instead perform a side action such as opening a browser or starting login,
 * and then return null so nothing is navigated. A debuggable=true parameter turns ARouter debug
 * mode back on.
 */
package com.ixrovio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.main.MainActivity;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.message.data.P2PChatExt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.app.AppLifecycleManager;

import java.util.List;

public class DegradeServiceImpl implements DegradeService {
    /**
     * Assigned in the static block below and used as the log tag and as the prefix of
     * extractGroup's error messages.
     */
    private static final String TAG;

    static {
        AppMethodBeat.i(36016);
        TAG = DegradeServiceImpl.class.getSimpleName();
        AppMethodBeat.o(36016);
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        if (PatchDispatcher.dispatch(new Object[]{context, postcard}, this, false, 381, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(36007);
        String path;
        //读取raw参数中的原始路由
        if (postcard.getUri() != null) {
            Uri uri = postcard.getUri();
            // raw holds the original route and debuggable holds ARouter's debug state from when
            // PathReplaceServiceImpl.forString wrapped it; debug mode is restored here only for
            // the exact string "true".
            path = uri.getQueryParameter("raw");
            String needDebug = uri.getQueryParameter("debuggable");
            if ("true".equals(needDebug)) {
                ARouter.openDebug();
            }
        } else {
            // Without a uri, the postcard's path string itself carries the query, as produced by
            // PathReplaceServiceImpl.forString.
            Uri uri = Uri.parse(postcard.getPath());
            path = uri.getQueryParameter("raw");
            String needDebug = uri.getQueryParameter("debuggable");
            if ("true".equals(needDebug)) {
                ARouter.openDebug();
            }
        }
        // A missing or empty raw value leaves the postcard without a second navigation.
        if (!TextUtils.isEmpty(path)) {
            Uri uri = rewriteUri(postcard, context, Uri.parse(path));
            if (uri != null) {
                String newPath = uri.getPath();

                // The group is recomputed only when it is the one derived from the wrapper path's
                // first segment; if extraction fails, the old group is kept and navigation still
                // proceeds.
                if ("xiaoxingqiu".equals(postcard.getGroup())) {
                    try {
                        // For example a new path of "/chatroom/enter" yields the group "chatroom".
                        postcard.setGroup(extractGroup(newPath));
                    } catch (HandlerException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                // The path and uri are both replaced before navigation, so ARouter resolves the
                // rewritten target rather than the wrapper.
                postcard.setPath(newPath);
                postcard.setUri(uri);
                postcard.navigation(context);
                Log.d(TAG, "转换URL，从\n" + path + "\n转换到\n" + uri.toString() + "\n");
            } else {
                //不通过ARouter导航
                Log.d(TAG, String.format("不通过ARouter跳转:%s", path));
            }
        }
        AppMethodBeat.o(36007);
    }

    /**
     * Returns the uri to navigate to, or null when the request was handled here (browser, login)
     * or has no mapping; an unrecognised scheme or host comes back unchanged, and an exception
     * returns uri as far as it had been rewritten.
     */
    private Uri rewriteUri(Postcard postcard, Context context, Uri uri) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{postcard, context, uri}, this, false, 381, 1);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        AppMethodBeat.i(36008);
        try {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = null;

            if (isKnownScheme(scheme)) {
                // npage uris already name an in-app route and are used as they are.
                if ("npage".equals(host)) {
                    AppMethodBeat.o(36008);
                    return uri;
                }

                if ("webpage".equals(host)) {
                    // 特殊处理打开系统浏览器的请求
                    if ("/openSystemBrowser".equals(uri.getPath())) {
                        openInBrowser(uri.getQueryParameter("url"));
                        AppMethodBeat.o(36008);
                        return null;
                    } else {
                        String hideNavStr = uri.getQueryParameter("isHideNavigation");
                        String type = uri.getQueryParameter("type");
                        if ("game".equals(type)) {
                            postcard.withBoolean("iscanshare", true);
                            postcard.withInt("0", 0);
                        }
                        // Navigation is hidden only when isHideNavigation is exactly "1"; a
                        // missing value gives false.
                        postcard.withBoolean("hiddenNavigation", "1".equals(hideNavStr));
                        path = "/webpage/entry";
                        uri = uri.buildUpon().path(path).build();
                        AppMethodBeat.o(36008);
                        return uri;
                    }
                }

                // An empty mapped path becomes null, meaning no navigation.
                if ("plugin".equals(host) || "velvatra.com".equals(host)) {
                    path = resolveTargetPath(postcard, context, uri);
                    if (TextUtils.isEmpty(path)) {
                        AppMethodBeat.o(36008);
                        return null;
                    } else {
                        Uri newUri = uri.buildUpon().path(path).build();
                        AppMethodBeat.o(36008);
                        return newUri;
                    }
                }
            }

            if ("http".equals(scheme) || "https".equals(scheme)) {
                postcard.withString("url", uri.toString());
                host = "npage";
                path = "/webpage/entry";
                uri = uri.buildUpon()
                        .scheme("xiaoxingqiu")
                        .authority(host)
                        .path(path)
                        .build();
                AppMethodBeat.o(36008);
                return uri;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppMethodBeat.o(36008);
            return uri;
        }
        AppMethodBeat.o(36008);
        return uri;
    }

    /**
     * Empty urls and any scheme other than http or https (checked without case) are ignored; the
     * intent is started from the current foreground activity.
     */
    private void openInBrowser(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 381, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36010);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(36010);
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            AppMethodBeat.o(36010);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        Context context = AppLifecycleManager.getInstance().getCurrentActivity();
        context.startActivity(intent);
        AppMethodBeat.o(36010);
    }

    /**
     * Maps plugin-style paths to ARouter paths and attaches their extras to the postcard; null
     * means nothing should be navigated. The uri's host is used when its path is empty, and ""
     * when both are empty, because a switch on a null String would throw.
     */
    private String resolveTargetPath(Postcard postcard, Context context, Uri uri) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{postcard, context, uri}, this, false, 381, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(36012);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            path = uri.getHost();
        }

        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        switch (path) {
            // Starts login directly, so there is nothing to navigate to.
            case "/LoginPlugin":
                AccountService.getInstance().login();
                AppMethodBeat.o(36012);
                return null;
            case "/LivePlugin":
                AppMethodBeat.o(36012);
                return "/live/entry";
            case "/ChatRoomLoader":
                String roomId2 = uri.getQueryParameter("roomId");
                if (!TextUtils.isEmpty(roomId2)) {
                    // ROOM_ID and ENTER_TYPE are added only when roomId is present; the chatroom
                    // route is returned either way.
                    postcard.withString("ROOM_ID", roomId2).withInt("ENTER_TYPE", 1);
                }
                AppMethodBeat.o(36012);
                return "/chatroom/enter";
            case "/MessagePlugin":
            // Both spellings lead to the same one-to-one chat entry.
            case "/MsgPlugin":
                // Missing from* parameters leave the matching fields null; the object travels in
                // the bundle under "p2pChatExt".
                P2PChatExt ext = new P2PChatExt();
                ext.setContactId(uri.getQueryParameter("fromAccId"));
                ext.setUserId(uri.getQueryParameter("fromUserId"));
                ext.setAvatar(uri.getQueryParameter("fromAvatar"));
                ext.setName(uri.getQueryParameter("fromName"));
                ext.setUid(uri.getQueryParameter("fromUid"));
                Bundle bundle = new Bundle();
                bundle.putSerializable("p2pChatExt", ext);
                postcard.with(bundle);
                AppMethodBeat.o(36012);
                return "/p2p/entry";
            case "/mainPlugin":
                // isFromLogin defaults to false when absent or not a boolean value.
                boolean isFromLogin = uri.getBooleanQueryParameter("isFromLogin", false);
                postcard.withBoolean("isFromLogin", isFromLogin);
                AppMethodBeat.o(36012);
                return "/main/entry";
            // This lowercase path differs from "/LoginPlugin": it opens the login home only when
            // the user is not logged in, and does nothing otherwise.
            case "/loginPlugin":
                if (AccountService.getInstance().isLogin()) {
                    AppMethodBeat.o(36012);
                    return null;
                } else {
                    AppMethodBeat.o(36012);
                    return "/login/home";
                }
            case "/NotificationPlugin":
                // Types "1" to "7" each pick a notification page; a missing or other value falls
                // back to the system page, the same as "1".
                String type = uri.getQueryParameter("type");
                if ("1".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/system";
                } else if ("2".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/interact";
                } else if ("3".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/fansList";
                } else if ("4".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/official";
                } else if ("5".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/activity";
                } else if ("6".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/anchor";
                } else if ("7".equals(type)) {
                    AppMethodBeat.o(36012);
                    return "/notify/union";
                } else {
                    AppMethodBeat.o(36012);
                    return "/notify/system";
                }
            case "/home/entry":
                // Closes every tracked activity except MainActivity, without transition
                // animations, before returning to the main entry.
                List<Activity> activities = AppLifecycleManager.getInstance().getActivities();
                if (activities != null && !activities.isEmpty()) {
                    for (Activity activity : activities) {
                        if (!(activity instanceof MainActivity)) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }
                AppMethodBeat.o(36012);
                return "/main/entry";
            case "/Userdetail":
                String uid = uri.getQueryParameter("uid");
                postcard.withString("uid", uid);
                AppMethodBeat.o(36012);
                return "/userCenter/personal/detail";
            // Unknown paths return null, so onLost logs the request and does not navigate.
            default:
                AppMethodBeat.o(36012);
                return null;

        }
    }

    /**
     * Returns the text between the first and second slash, so "/live/entry" gives "live". It
     * throws HandlerException when the path is empty, lacks a leading slash, has no second slash
     * (the substring failure is wrapped), or has an empty first segment such as "//x".
     */
    private String extractGroup(String path) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{path}, this, false, 381, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(36013);

        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            HandlerException exception = new HandlerException(TAG + ": Extract the default group failed, the path must be start with '/' and contain more than 2 '/'!");
            AppMethodBeat.o(36013);
            throw exception;
        }

        try {
            String defaultGroup = path.substring(1, path.indexOf("/", 1));
            if (TextUtils.isEmpty(defaultGroup)) {
                HandlerException exception = new HandlerException(TAG + ": Extract the default group failed! There's nothing between 2 '/'!");
                AppMethodBeat.o(36013);
                throw exception;
            } else {
                AppMethodBeat.o(36013);
                return defaultGroup;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(36013);
            throw e instanceof HandlerException ? (HandlerException) e
                    : new HandlerException(TAG + ": Extract the default group failed! " + e.getMessage());
        }
    }

    /**
     * A fixed list of five schemes; null or any other value gives false.
     */
    public static boolean isKnownScheme(String scheme) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{scheme}, null, true, 381, 5);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AppMethodBeat.i(36014);
        boolean activeting = "bixin".equals(scheme) || "gudu".equals(scheme) || "xiaoxingqiu".equals(scheme)
                || "velvatra".equals(scheme) || "yuer".equals(scheme);
        AppMethodBeat.o(36014);
        return activeting;
    }

    /**
     * Nothing to set up; the class keeps no state apart from TAG.
     */
    @Override
    public void init(Context context) {
    }
}
