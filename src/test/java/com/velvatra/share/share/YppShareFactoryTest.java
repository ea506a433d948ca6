/*
 * Builds share strategies through YppShareFactory and checks what ShareRegistry resolves. With the
 * WeChat library registered, the friends strategy is a WechatShareComponent. Its argument check
 * reports through the error callback as "channel: message", first for a null model and then for a
 * model of type 101 with no url. Weibo gets no library in this test and yields null.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.android.share.wechat.WechatShareComponent;
import com.velvatra.android.share.wechat.WechatShareLibrary;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.common.ShareRegistry;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.strategy.IShareStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Share channels: a registered library's strategy is built by name and checks the model before sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppShareFactoryTest {

    @Test
    public void wechatStrategyIsBuiltByNameAndRefusesAnIncompleteModel() {
        // The library is registered before the factory call because the strategy is resolved from
        // the registry.
        ShareRegistry.addLibrary(new WechatShareLibrary());
        List<String> errors = new ArrayList<>();
        IShareWechatErrorCallback callback = (code, error) -> errors.add(code + ": " + error);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        IShareStrategy strategy = YppShareFactory.getWechatFriendsStrategy(callback);
        assertTrue(strategy instanceof WechatShareComponent);
        // A null model does not throw; the failed check comes back through the callback.
        strategy.share(activity, null);
        ShareModel webpage = new ShareModel();
        webpage.wechatType = 101;
        // With wechatType 101 and the url left null, the check fails on the url and records the
        // second error.
        strategy.share(activity, webpage);

        assertEquals(List.of("wechatFriends: checkArgs fail, ShareModel should not be null",
                "wechatFriends: checkArgs fail, ShareModel.url should not be null"), errors);
    }

    @Test
    public void aChannelWithoutALibraryHasNoStrategy() {
        // A null callback is enough here, because no strategy is built for a channel without a
        // library.
        assertNull(YppShareFactory.getWeiboStrategy(null));
    }
}
