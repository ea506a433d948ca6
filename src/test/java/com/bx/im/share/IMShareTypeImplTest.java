/*
 * Shares a user card through the IShareTypeService that ARouter resolves, then inspects the
 * activity start this records on the application. The start must target the container activity
 * with the given bundle name. Its "extra" JSON nests shareParams, whose attachment carries the
 * nickname. Its requestParams.content is itself a JSON string holding the shared uid.
 */
package com.bx.im.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.basecontainer.service.IShareTypeService;
import com.bx.repository.model.wywk.ShareUserCardImpl;
import com.velvatra.briralio.common.YPPBriralioContainerActivity;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A user card shared into IM opens the share list page with the card and the message that sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMShareTypeImplTest {

    @Test
    public void aSharedUserCardOpensTheShareListWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        ShareUserCardImpl card = new ShareUserCardImpl();
        card.setToUid("9001");
        card.setNickName("Ann");

        // No activity is passed in, so the start is recorded on the application's shadow and read
        // from there.
        ARouter.getInstance().navigation(IShareTypeService.class).shareUserCard(card);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YPPBriralioContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("BXGroupMessage_BXShareUserListPanel", started.getStringExtra("bundle"));
        JSONObject shareParams = JSON.parseObject(started.getStringExtra("extra")).getJSONObject("shareParams");
        assertEquals("Ann", shareParams.getJSONObject("attachment").getString("nickname"));
        // content arrives as a string rather than an object, so it is parsed a second time to
        // reach share_uid.
        JSONObject content = JSON.parseObject(shareParams.getJSONObject("requestParams").getString("content"));
        assertEquals("9001", content.getString("share_uid"));
    }
}
