/*
 * Wraps an app-side UserInfoProvider in NIMUserInfoProvider and checks that the NIM SDK's calls
 * come back with the app's answers. A known account yields its fields, an unknown one yields null,
 * and the notifier name is built from the app's own session type. With a null app provider, both
 * calls return null instead of failing.
 */
package com.velvatra.nimlib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.sdk.UserInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The NIM SDK asks the app's user info provider through NIMUserInfoProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NIMUserInfoProviderTest {

    /** Knows one account, and names the notifier by the session type it is given. */
    private static class AppProvider implements UserInfoProvider {
        @Override
        public IMUserInfo getUserInfo(String account) {
            // Any other account, null included, gets null, so the wrapper's handling of a missing
            // user can be checked.
            if (!"ann".equals(account)) {
                return null;
            }
            IMUserInfo info = new IMUserInfo();
            info.setAccount("ann");
            info.setName("Ann");
            info.setAvatar("https://img.example/ann.png");
            return info;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(com.velvatra.imservice.constant.SessionTypeEnum sessionType, String sessionId) {
            return null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                       com.velvatra.imservice.constant.SessionTypeEnum sessionType) {
            // For the known account, session team-1 and the Team type, this yields
            // Team:ann@team-1. The assertion therefore also shows that the SDK's Team reached this
            // method as the app's Team.
            return sessionType + ":" + account + "@" + sessionId;
        }
    }

    @Test
    public void sdkGetsTheAppsUserInfoAndNotifierName() {
        NIMUserInfoProvider provider = new NIMUserInfoProvider(new AppProvider());

        UserInfo info = provider.getUserInfo("ann");
        assertEquals("ann", info.getAccount());
        assertEquals("Ann", info.getName());
        assertEquals("https://img.example/ann.png", info.getAvatar());
        assertNull(provider.getUserInfo("bob"));
        assertEquals("Team:ann@team-1", provider.getDisplayNameForMessageNotifier("ann", "team-1", SessionTypeEnum.Team));
    }

    @Test
    public void withoutAnAppProviderTheSdkGetsNothing() {
        NIMUserInfoProvider provider = new NIMUserInfoProvider(null);

        assertNull(provider.getUserInfo("ann"));
        assertNull(provider.getDisplayNameForMessageNotifier("ann", "ann", SessionTypeEnum.P2P));
    }
}
