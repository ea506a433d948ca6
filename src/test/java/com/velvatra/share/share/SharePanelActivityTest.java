/*
 * Opens SharePanelActivity the way the app does, through its ARouter route with a ShareModel
 * extra. It then builds the activity from the intent that was started and idles the main looper so
 * the page's start-up share runs. open also starts the test environment and sets Lux's application
 * before routing; the controller it stores is destroyed after each test. One test registers the
 * WeChat library and expects a toast and a finishing page. The other uses an unknown channel and
 * reports a result through the page to TestShareService.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.android.share.wechat.WechatShareLibrary;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.share.share.common.ShareRegistry;
import com.velvatra.share.share.model.ShareModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The share page: opened by its route with the model, it hands the model to the channel's strategy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePanelActivityTest {
    private ActivityController<SharePanelActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private SharePanelActivity open(String channel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        ShareModel model = new ShareModel();
        model.channel = channel;
        model.wechatType = 101;
        model.url = "https://share.example/page";
        // The extra is keyed "shareModel". Under Robolectric the started intent is only recorded,
        // so getNextStartedActivity retrieves it for building the activity.
        ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", model).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(SharePanelActivity.class, started).setup();
        // Idling runs the posted work, so the share attempt, any toast and the finish all happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aWechatShareWithoutWechatTellsTheUserAndClosesThePage() throws Exception {
        ShareRegistry.addLibrary(new WechatShareLibrary());
        SharePanelActivity page = open("wechatFriends");

        assertEquals("wechatFriends", page.shareModel.channel);
        // The WeChat strategy found that WeChat is not installed in this environment, shows this
        // toast and closes the page.
        assertEquals("检测到您手机未安装微信，暂不能分享。", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReportedResultReachesTheShareServiceAndAnUnknownChannelSharesNothing() throws Exception {
        // results is static and shared by every test, so it must be cleared first.
        TestShareService.results.clear();
        SharePanelActivity page = open("mail");
        assertTrue(page.isFinishing());
        // A channel with no strategy closes the page without showing any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The recorded channel is the page model's "mail", not the "qqFriends" string passed in.
        SharePanelActivity.reportShareResult(page, 1, "", "qqFriends");
        assertEquals(java.util.List.of("mail:1"), TestShareService.results);
    }
}
