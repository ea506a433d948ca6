/*
 * Seeds RedDotManager with one dot for a tag, then calls the badgeManager plugin through a
 * DoricContext to read it, hide it and read it again. The manager is the shared state: the plugin
 * reads and changes the same dot the test put there. Results are taken straight from getResult
 * without waiting, so these calls are expected to answer synchronously.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.briralio.common.BriralioBadgeManager;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;

/** The "badgeManager" plugin: a script reads the app's red dot of a tag and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioBadgeManagerTest {

    @Test
    public void aScriptReadsARedDotAndHidesIt() throws Exception {
        RedDotInfo dot = new RedDotInfo();
        dot.tagId = "mine_wallet";
        dot.isShow = true;
        dot.showText = "3";
        dot.type = 1;
        // Registered on the manager's single instance, the same one the plugin reads from.
        RedDotManager.getInstance().updateBadges(Collections.singletonList(dot));
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBadgeManager.class);
        DoricContext context = new DoricContext(RuntimeEnvironment.getApplication(), registry);
        JSValue tag = JSValue.from(new JSONObject().put("tagId", "mine_wallet"));

        // The dot comes back as a JSON object whose isShow, showText and type match the values
        // seeded above.
        JSONObject info = (JSONObject) ((JSValue) context.callNative("badgeManager", "getBadgeInfo", tag).getResult()).toJavaObject();
        assertTrue(info.getBoolean("isShow"));
        assertEquals("3", info.getString("showText"));
        assertEquals(1, info.getInt("type"));

        // Its result is not checked; the effect shows in the next read.
        context.callNative("badgeManager", "hiddenBadge", tag);
        info = (JSONObject) ((JSValue) context.callNative("badgeManager", "getBadgeInfo", tag).getResult()).toJavaObject();
        assertFalse(info.getBoolean("isShow"));

        // An empty tagId rejects the promise instead of answering with a dot.
        AsyncResult<JSValue> empty = context.callNative("badgeManager", "getBadgeInfo",
                JSValue.from(new JSONObject().put("tagId", "")));
        assertTrue(empty.getResult() instanceof DoricPromise.Rejection);
    }
}
