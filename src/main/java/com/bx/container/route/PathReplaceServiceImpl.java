/*
 * Rewrites ARouter navigation targets: paths and URIs pass through a fixed table of old-to-new
 * segments in replacePath, and anything that is not a local route is wrapped as the raw query
 * parameter of /erbian/route. forString first tries to strip an action scheme prefix, and it only
 * rewrites or wraps when that yields nothing. forUri rewrites first, then decides by scheme and
 * host whether to wrap. Wrapping while ARouter is debuggable also clears the debuggable flag
 * inside _ARouter by reflection.
 */
package com.bx.container.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblaria.core.Bus;
import com.bx.repository.UserManager;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.text.Texts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/erb/pathreplace")
public class PathReplaceServiceImpl implements PathReplaceService {

    /**
     * Checked in list order by stripSchemePrefix; because the list is public and mutable, entries
     * added elsewhere change what is stripped.
     */
    public static final List<String> actionSchemes = new ArrayList<>();

    static {
        actionSchemes.add("bixin://action");
        actionSchemes.add("mvp://action");
        actionSchemes.add("velvatra://action");
        actionSchemes.add("erbian://action");
    }

    @Override
    public String forString(String path) {
        String stripSchemePrefix = stripSchemePrefix(path);
        if (!Texts.isNullOrBlank(stripSchemePrefix)) {
            return stripSchemePrefix;
        }
        //非本地路由，跳转中台路由
        if (!path.startsWith("/")) {
            // Here path must be non-null. The rewritten path goes into raw, and debuggable records
            // the flag's value before it is cleared just below.
            String deeplink = Uri.parse("/erbian/route").buildUpon().appendQueryParameter("raw", replacePath(path)).appendQueryParameter("debuggable", String.valueOf(ARouter.debuggable())).toString();
            if (ARouter.debuggable()) {
                disableArouterDebuggable();
            }
            return deeplink;
        }
        return replacePath(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        try {
            // An exception or an empty result leaves uri as given.
            String back = replacePath(uri.toString());
            if (!TextUtils.isEmpty(back)) {
                uri = Uri.parse(back);
            }

        } catch (Exception e) {
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (("erbian".equals(scheme)||"bixin".equals(scheme))&&"npage".equals(host)) {
            return uri;
        }
        //非本地路由，跳转中台路由
        if (!TextUtils.isEmpty(scheme)) {
            if (ARouter.debuggable()) {
                disableArouterDebuggable();
            }
            // Other URIs with a scheme are wrapped whole, without a debuggable parameter;
            // scheme-less ones keep only the rewrite from above.
            return Uri.parse("/erbian/route").buildUpon().appendQueryParameter("raw", uri.toString()).build();
        }
        return uri;
    }

    public final String stripSchemePrefix(String raw) {
        if (raw == null) {
            return "";
        }
        for (String scheme : actionSchemes) {
            if (raw.startsWith(scheme)) {
                int idx = scheme.length();
                if (idx <= raw.length() - 1) {
                    return raw.substring(idx);
                }
            }
        }
        return "";
    }

    /**
     * url must be non-null; a url holding the dispatch key itself is excluded, so it is not
     * forwarded through Bus.
     */
    public final Boolean isDealPath(String url) {
        if (url.contains("/deal/pathReplace4String")) {
            return false;
        }
        return url.contains("/deal/") || url.contains("/order/") || url.contains("/skill/");
    }

    /**
     * path 重定向匹配
     */
    public final String replacePath(String path) {
        // At most one branch applies, the first matching segment, and String.replace changes each
        // occurrence of it. Here the reset page becomes the set page only for a user without a
        // password.
        if (path.contains("/setting/resetPassword")) {
            if (!UserManager.getInstance().hasPassword()) {
                path = path.replace("/setting/resetPassword", "/setting/setPassword");
            }
        }
        else if (path.contains("/mine/coupons")) {
            // A missing, empty or "0" pageType picks the user list and any other value the
            // history: "/mine/coupons?pageType=1" becomes "/coupon/history?pageType=1".
            Uri uri = Uri.parse(path);
            String pageType = uri.getQueryParameter("pageType");
            if (TextUtils.isEmpty(pageType) || TextUtils.equals(pageType, "0")) {
                path = path.replace("/mine/coupons", "/coupon/userList");
            } else {
                path = path.replace("/mine/coupons", "/coupon/history");
            }
        } else if (path.contains("/skill/mine")) {
            path = path.replace("/skill/mine", "/skill/mySkill");
        } else if (path.contains("/skill/morecategory")) {
            path = path.replace("/skill/morecategory", "/skill/moreCategory");
        } else if (path.contains("/skill/selectGod")) {
            path = path.replace("/skill/selectGod", "/skill/matchGod");
        } else if (path.contains("/home/searchPage")) {
            path = path.replace("/home/searchPage", "/search/searchPage");
        } else if (path.contains("/user/photoAlbum")) {
            path = path.replace("/user/photoAlbum", "/timeline/userAlbumPreview");
        }else if (path.contains("/game/open")) {
            Uri uri = Uri.parse(path);
            String gameKey = uri.getQueryParameter("gameKey");
            // Only a gameKey starting with "http" selects h5; a missing or other key selects
            // cocos.
            if(gameKey != null && gameKey.startsWith("http")){
                path = path.replace("/game/open", "/game/open/h5");
            }else{
                path = path.replace("/game/open", "/game/open/cocos");
            }
        } else if (path.contains("/bxchatroom/dispatchorder")) {
            return path.replace("/bxchatroom/dispatchorder", "/chatRoomHome/dispatchorder");
        } else if (path.contains("/bxchatroom/voiceDispatchOrder")) {
            return path.replace("/bxchatroom/voiceDispatchOrder", "/chatRoomHome/voiceDispatchOrder");
        } else if (path.contains("/order/makingDispatchCenter")) {
            return path.replace("/order/makingDispatchCenter", "/chatRoomHome/makingDispatchCenter");
        } else if (path.contains("/bxchatroom/dispatchOrderRecord2")) {
            return path.replace("/bxchatroom/dispatchOrderRecord2", "/chatRoomHome/dispatchOrderHistory2");
        } else if (path.contains("/bxchatroom/dispatchOrderRecord")) {
            return path.replace("/bxchatroom/dispatchOrderRecord", "/chatRoomHome/dispatchOrderHistory");
        } else if (path.contains("/bxchatroom/orderForm")) {
            return path.replace("/bxchatroom/orderForm", "/chatRoomHome/orderForm");
        } else if (path.contains("/timeline/followTimeline")) {
            path = path.replace("/timeline/followTimeline", "/main/entry?index=square&squareFeedType=followFeed");
        } else if (path.contains("/user/skill")) {
            return path.replace("/user/skill", "/skill/morelist");
        } else if (path.contains("/basewallet/emptyEntry")) {
            return path.replace("/basewallet/emptyEntry", "/wallet/emptyEntry");
        } else if (path.contains("/god/income")) {
            return path.replace("/god/income", "/wallet/godIncome");
        } else if (path.contains("/setting/messageRemind")) {
            // These three settings branches log the old page through Soraka and flush before
            // redirecting to common settings.
            Soraka.INSTANCE.info("messageRemind", "873Setting" ,"CommonActivity");
            Soraka.INSTANCE.flushEvents();
            return path.replace("/setting/messageRemind", "/setting/commonSetting");
        } else if (path.contains("/setting/videoAutoPlay")) {
            Soraka.INSTANCE.info("videoAutoPlay", "873Setting" ,"CommonActivity");
            Soraka.INSTANCE.flushEvents();
            return path.replace("/setting/videoAutoPlay", "/setting/commonSetting");
        } else if (path.contains("/setting/invisibleMode")) {
            Soraka.INSTANCE.info("invisibleMode","873Setting" ,"CommonActivity");
            Soraka.INSTANCE.flushEvents();
            return path.replace("/setting/invisibleMode", "/setting/commonSetting");
        } else if (isDealPath(path)) {
            return (String) Bus.dispatch(null, "/deal/pathReplace4String", path);
        }
        return path;
    }


    // 通过反射关闭 _ARouter 的 debuggable 标志
    public final void disableArouterDebuggable() {
        try {
            // Any failure, such as a missing class or field, is only printed, and the flag stays
            // as it was.
            Class clazz = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field field = clazz.getDeclaredField("debuggable");
            field.setAccessible(true);
            field.set(clazz, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to initialise; the service holds no instance state.
     */
    @Override
    public void init(Context context) {

    }
}
