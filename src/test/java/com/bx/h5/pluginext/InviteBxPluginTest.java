/*
 * Registers the app's whole plugin factory rather than one plugin, opens a page and sends
 * openInvitePicker. It then posts an InviteResultEvent on the default EventBus as the friend's
 * answer. The event is posted after the call, so the cb1 request is already pending when the
 * answer arrives, and the test checks that the answer comes back on cb1.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseim.event.InviteResultEvent;
import com.bx.h5.BxPluginFactory;
import com.bx.h5.H5PageRule;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's invite: the friend's answer comes back to the page that asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteBxPluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Test
    public void theInvitedFriendsAnswerReachesThePage() {
        H5PluginManager.registerFactory(new BxPluginFactory());
        page.init(new H5Manager.Builder());
        page.open(H5Activity.class, "https://act.example/invite");

        page.call("{\"action\":\"openInvitePicker\",\"callbackId\":\"cb1\","
                + "\"params\":{\"title\":\"Team up\",\"link\":\"https://act.example/invite\"}}");
        // The values 1 and "Ann" in the event reappear in the callback as success 1 and nickName
        // Ann.
        EventBus.getDefault().post(new InviteResultEvent(1, "Ann"));

        TestEnvironment.waitFor(() -> page.lastScript().contains("cb1"));
        String script = page.lastScript().replace("\\", "");
        assertTrue(script, script.contains("\"nickName\":\"Ann\"") && script.contains("\"success\":1"));
        // The page_destory action is sent after the assertion, as the page's closing call.
        page.call("{\"action\":\"page_destory\"}");
    }
}
