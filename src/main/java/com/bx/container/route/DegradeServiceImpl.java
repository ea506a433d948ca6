/*
 * Rewrites routes that ARouter could not resolve, then navigates again. When onLost fires, it
 * takes the original link from the raw query parameter and passes it to rewriteUri. rewriteUri
 * maps web, web-page and plugin links to internal route paths, and resolvePluginPath turns each
 * plugin name into a route and fills in postcard extras. onLost then uses the first path segment
 * as the route group, updates the postcard's path and URI, and navigates once more. A null from
 * either rewrite step means the link was handled elsewhere or dropped, so no navigation follows.
 */
package com.bx.container.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.oblaria.core.Bus;
import com.bx.container.R;
import com.bx.container.main.MainActivity;
import com.bx.core.analytics.AliyunAnalyticModel;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.base.text.Texts;

import java.lang.reflect.Field;

@Route(path = "/mvp/degrade")
public class DegradeServiceImpl implements DegradeService {
    public static final String TAG;

    static {
        AppMethodBeat.i(25076);
        TAG = DegradeServiceImpl.class.getSimpleName();
        AppMethodBeat.o(25076);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Returns the text between the leading slash and the next slash, which is used as the route
     * group. For "/wallet/recharge", indexOf gives 7 and the result is "wallet". A null path, a
     * path without a leading slash, or an empty first segment such as "//x" shows the invalid-path
     * toast and returns null. So does a path with no second slash such as "/abc": indexOf is -1,
     * substring throws, and the catch handles it.
     */
    public final String getFirstPathSegment(String path) {
        AppMethodBeat.i(25074);
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            LuxToast.showShortWithoutIcon(LuxResourcesKt.getFormattedString(R.string.route_path_invalid, path));
            AppMethodBeat.o(25074);
            return null;
        } else {
            try {
                int endIndex = path.indexOf("/", 1);
                String firstPath = path.substring(1, endIndex);
                if (TextUtils.isEmpty(firstPath)) {
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getFormattedString(R.string.route_path_invalid, path));
                    AppMethodBeat.o(25074);
                    return null;
                }
                AppMethodBeat.o(25074);
                return firstPath;
            } catch (Exception e) {
                e.printStackTrace();
                LuxToast.showShortWithoutIcon(LuxResourcesKt.getFormattedString(R.string.route_path_invalid, path));
                AppMethodBeat.o(25074);
                return null;
            }
        }
    }

    /**
     * 根据给定的Uri，填充并传递给postcard，然后重写获取到定向的路径
     */
    public final String resolvePluginPath(Postcard postcard, Context context, Uri uri) {
        AppMethodBeat.i(25072);
        // The plugin name comes from the URI path, then falls back to the host and then to an
        // empty string, so the switch never sees null. Every case label starts with a slash, so a
        // name taken from the host never matches and goes to the Bus fallback below.
        String pluginName = uri.getPath();
        if (TextUtils.isEmpty(pluginName)) {
            pluginName = uri.getHost();
        }
        if (TextUtils.isEmpty(pluginName)) {
            pluginName = "";
        }
        switch (pluginName) {
            case "/recharge.star":
                postcard.withString("type", "startDiamond");
                AppMethodBeat.o(25072);
                return "/wallet/recharge";
            case "/recharge/diamond":
                postcard.withString("type", "diamond");
                AppMethodBeat.o(25072);
                return "/wallet/recharge";
            case "/UserDiamondRecharge":
                postcard.withString("type", "diamond");
                AppMethodBeat.o(25072);
                return "/wallet/recharge";
            case "/BixinAccount":
                postcard.withString("type", "bixinCoin");
                AppMethodBeat.o(25072);
                return "/wallet/recharge";
            case "/UserDetail":
                postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMethodBeat.o(25072);
                return "/user/userHomePage";
            case "/AplayGodPlugin":
                if (UserManager.getInstance().isBiggieInactive()) {
                    AppMethodBeat.o(25072);
                    return "/god/freeze";
                } else {
                    AppMethodBeat.o(25072);
                    return "/aptitude/guide";
                }
            case "/BackHomePlugin":
                // Finishes every tracked activity except MainActivity instances before routing to
                // the main entry.
                for (Activity activity : AppLifecycleManager.getInstance().getActivities()) {
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
                AppMethodBeat.o(25072);
                return "/main/entry";
            case "/timelineDetail":
                AppMethodBeat.o(25072);
                return "/timeline/detail";
            case "/BXSettingPage":
                AppMethodBeat.o(25072);
                return "/setting/entry";
            case "/login":
                AppMethodBeat.o(25072);
                return "/login/entry";
            case "/LiveListPlugin":
                AppMethodBeat.o(25072);
                return "/bxlive/list";
            case "/coupons":
                String type = uri.getQueryParameter("pageType");
                // A missing or "0" pageType opens the user's coupon list; any other value opens
                // the history.
                if (android.text.TextUtils.isEmpty(type) || android.text.TextUtils.equals(type, "0")) {
                    AppMethodBeat.o(25072);
                    return "/coupon/userList";
                } else {
                    AppMethodBeat.o(25072);
                    return "/coupon/history";
                }
            case "/CreateTimeline":
                AppMethodBeat.o(25072);
                return "/dynamic/createTimeline";
            case "/LivePlugin":
                AppMethodBeat.o(25072);
                return "/live/entry";
            case "/OrderPlugin": {
                String catId = uri.getQueryParameter("catId");
                String uid = uri.getQueryParameter("uid");
                ARouter.getInstance().build("/order/create").withString("toUid", uid).withString("catId", catId).withString("pageFrom", "").navigation();
                AppMethodBeat.o(25072);
                return null;
            }
            case "/timelyEntrance": {
                // 准点接单
                String catIds = uri.getQueryParameter("catId");
                Bus.dispatch(null, "/skill/service/timelyRouterService", catIds);
                LogDevUtil.log(TAG, "timelyEntrance : " + catIds);
                AppMethodBeat.o(25072);
                return null;
            }
            case "/HomeMoreCatListPlugin":
                //发射首页更多标签的打点
                AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
                builder.setPage("page_Home");
                builder.setEventNameAndLocation("event_HomeMorePlay");
                AliyunAnalyticUtils.reportModel(builder.build());
                AppMethodBeat.o(25072);
                return "/skill/moreCategory";
            case "/RechargeService":
                // 解析rechargeType参数
                String rechargeType = uri.getQueryParameter("rechargeType");
                if ("0".equals(rechargeType)) {
                    // 钻石充值
                    postcard.withString("type", "diamond");
                    AppMethodBeat.o(25072);
                    return "/wallet/recharge";
                } else if ("1".equals(rechargeType)) {
                    // 币币充值
                    postcard.withString("type", "bixinCoin");
                    AppMethodBeat.o(25072);
                    return "/wallet/recharge";
                } else if ("2".equals(rechargeType)) {
                    // 星钻充值
                    postcard.withString("type", "startDiamond");
                    AppMethodBeat.o(25072);
                    return "/wallet/recharge";
                }
                // 其他类型默认钻石充值
                postcard.withString("type", "diamond");
                AppMethodBeat.o(25072);
                return "/wallet/recharge";
            case "/catGroup":
                String catIdsStr = uri.getQueryParameter("catIds");
                String catNamesStr = uri.getQueryParameter("catNames");
                String[] catIds = null, catNames = null;
                // Only the first id and the first name are passed on. catIds "12,34" with catNames
                // "a,b" gives catIds "12" and catNames "a"; without names the catNames extra is an
                // empty string.
                if (!TextUtils.isEmpty(catIdsStr)) {
                    catIds = catIdsStr.split(",");
                    if (!TextUtils.isEmpty(catNamesStr)) {
                        catNames = catNamesStr.split(",");
                    }
                    postcard.withString("catIds", catIds[0]).withString("catNames", catNames != null && catNames.length > 0 ? catNames[0] : "");
                    AppMethodBeat.o(25072);
                    return "/skill/category";
                } else {
                    // 没有catId，不跳转
                    AppMethodBeat.o(25072);
                    return null;
                }
            case "/h5jump":
                AppMethodBeat.o(25072);
                return "/webpage/entry";
            case "/PreCheckCertPlugin":
                String certId = uri.getQueryParameter("certId");
                Bus.dispatch(null, "/skill/service/preCheckCertificate", certId);
                AppMethodBeat.o(25072);
                return null;
            case "/ThirdAuthService":
                AppMethodBeat.o(25072);
                return "/login/thirdAuth";
            case "/ChatRoomPlainList":
            case "/ChatRoomTabPlugin":
                String templateId = uri.getQueryParameter("templateId");
                String templateName = uri.getQueryParameter("templateName");
                // Both chat-room list plugins open the list directly with the template extras and
                // return null, so onLost does not navigate again.
                ARouter.getInstance().build("/bxchatroom/list").withString("templateId", templateId).withString("templateName", templateName).navigation();
                AppMethodBeat.o(25072);
                return null;
            case "/ChatRoomLoader":{
                postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMethodBeat.o(25072);
                return "/chatroom_container/enter";
            }
            case "/ChatRoomRouter":
                // Hands the complete original link to the target as ORIGIN_SCHEME.
                postcard.withString("ORIGIN_SCHEME",uri.toString());
                AppMethodBeat.o(25072);
                return "/chatroom/enter/route";
            // ARouter skips interceptors for green-channel postcards; clearing the flag makes them
            // run for this route.
            case "/CRCocosRoomLoader":{
                //防止绿色通道的直接跳转
                disableGreenChannel(postcard);
                AppMethodBeat.o(25072);
                return "/webroom/enter";
            }
            case "/ZhimaCertResult":{
                AppMethodBeat.o(25072);
                return "/zhima/certResult";
            }
        }
        // Unmatched names go to the "/deal/pluginDegrade" handler on the Bus, which gets the name,
        // the postcard and the URI. A null or blank answer falls back to the main entry route.
        String newPath = (String) Bus.dispatch(null, "/deal/pluginDegrade", pluginName, postcard, uri);
        if (!Texts.isNullOrBlank(newPath)) {
            AppMethodBeat.o(25072);
            return newPath;
        }
        AppMethodBeat.o(25072);
        return "/main/entry";
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        AppMethodBeat.i(25068);
        String realUriStr;
        // The raw query parameter holds the link to rewrite. When the postcard has no URI, its
        // path string is parsed so the query can still be read. debuggable=true turns on ARouter
        // debug mode before navigating.
        if (postcard.getUri() != null) {
            Uri uri = postcard.getUri();
            realUriStr = uri.getQueryParameter("raw");
            if ("true".equals(uri.getQueryParameter("debuggable"))) {
                ARouter.openDebug();
            }
        } else {
            Uri uri = Uri.parse(postcard.getPath());
            realUriStr = uri.getQueryParameter("raw");
            if ("true".equals(uri.getQueryParameter("debuggable"))) {
                ARouter.openDebug();
            }
        }
        // Nothing happens when there is no raw link, when rewriteUri returns null, or when no
        // group can be read from the new path.
        if (!TextUtils.isEmpty(realUriStr)) {
            Uri realUri = Uri.parse(realUriStr);
            Uri newUri = rewriteUri(postcard, context, realUri);
            if (newUri != null) {
                String path = newUri.getPath();
                String group = getFirstPathSegment(path);
                if (group == null) {
                    AppMethodBeat.o(25068);
                    return;
                }
                // The group is replaced only for these four groups; a postcard in any other group
                // keeps its group, and only its path and URI change.
                if ("mvp".equals(postcard.getGroup()) || "bixin".equals(postcard.getGroup())
                        || "erbian".equals(postcard.getGroup()) || "gudu".equals(postcard.getGroup())) {
                    postcard.setGroup(group);
                }
                postcard.setPath(path);
                postcard.setUri(newUri);
                postcard.navigation(context);
            }
        }
        AppMethodBeat.o(25068);
    }

    /**
     * Maps a link to a URI whose path is the internal route. For the listed custom schemes: host
     * "npage" is returned unchanged, "webpage" goes to the game or web page route, and "plugin" or
     * the second listed host goes through resolvePluginPath. http and https links are wrapped into
     * the web page route. Any other scheme or host, or an exception, returns the input unchanged.
     * Null is returned only when resolvePluginPath gives an empty path.
     */
    public final Uri rewriteUri(Postcard postcard, Context context, Uri uri) {
        AppMethodBeat.i(25069);
        try {
            String scheme = uri.getScheme();
            String host = uri.getHost();

            if (("erbian".equals(scheme)
                    || "mvp".equals(scheme)
                    || "gudu".equals(scheme)
                    || "bixin".equals(scheme)
                    || "xiaoxingqiu".equals(scheme)
                    || "velvatra".equals(scheme)
                    || "yuer".equals(scheme))) {
                if ("npage".equals(host)) {
                    AppMethodBeat.o(25069);
                    return uri;
                } else if ("webpage".equals(host)) {
                    String useGameScheme = uri.getQueryParameter("useGameScheme");
                    // useGameScheme=1 sends the link to "/game/open", passing the url parameter as
                    // gameKey along with gameName and yppHideNavBar.
                    if ("1".equals(useGameScheme)) {
                        postcard.withString("gameName", uri.getQueryParameter("gameName"));
                        postcard.withString("gameKey", uri.getQueryParameter("url"));
                        postcard.withString("yppHideNavBar", uri.getQueryParameter("yppHideNavBar"));
                        Uri newUri = uri.buildUpon().path("/game/open").build();
                        AppMethodBeat.o(25069);
                        return newUri;
                    }
                    String isHideNavigation = uri.getQueryParameter("isHideNavigation");
                    String type = uri.getQueryParameter("type");
                    if ("game".equals(type)) {
                        postcard.withBoolean("iscanshare", true);
                        postcard.withInt("0", 0);
                    }
                    // hiddenNavigation is true only when isHideNavigation is exactly "1"; a
                    // missing value gives false.
                    postcard.withBoolean("hiddenNavigation", "1".equals(isHideNavigation));
                    Uri newUri = uri.buildUpon().path("/webpage/entry").build();
                    AppMethodBeat.o(25069);
                    return newUri;
                } else if ("plugin".equals(host)
                        || "velvatra.com".equals(host)) {
                    String path = resolvePluginPath(postcard, context, uri);
                    // An empty route means the plugin was handled or rejected; returning null
                    // tells onLost not to navigate.
                    if (TextUtils.isEmpty(path)) {
                        AppMethodBeat.o(25069);
                        return null;
                    }
                    Uri newUri = uri.buildUpon().path(path).build();
                    AppMethodBeat.o(25069);
                    return newUri;
                }
            } else if ("http".equals(scheme)
                    || "https".equals(scheme)) {
                // The full original web address goes into the url extra. The URI becomes scheme
                // erbian, host npage and path /webpage/entry; buildUpon keeps the query, and the
                // fragment is emptied.
                postcard.withString("url", uri.toString());
                Uri newUri = uri.buildUpon()
                        .fragment("")
                        .scheme("erbian")
                        .authority("npage")
                        .path("/webpage/entry")
                        .build();
                AppMethodBeat.o(25069);
                return newUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(25069);
        return uri;
    }

    /**
     * Clears the postcard's greenChannel flag by writing its declared field through reflection, so
     * ARouter's interceptors are no longer skipped. It does nothing if the flag is already off,
     * and a missing field or an access failure is only logged.
     */
    public final void disableGreenChannel(Postcard postcard) {
        AppMethodBeat.i(25073);
        try {
            if (postcard.isGreenChannel()) {
                Field greenChannelField = postcard.getClass().getDeclaredField("greenChannel");
                greenChannelField.setAccessible(true);
                greenChannelField.set(postcard, false);
            }
        } catch (Exception e) {
            Log.v(TAG, "强制修改postCard的greenChannel失败" + e.toString());
            e.printStackTrace();
        }
        AppMethodBeat.o(25073);
    }
}
