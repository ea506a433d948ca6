package com.bx.h5.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.share.R;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** A page's share: the BX share module opens the share panel with the page's content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxShareModuleTest {

    @Test
    public void thePagesShareOpensThePanelWithItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        // the BX share module on the H5 pages, as the app's H5 set-up names it
        H5Manager.initWithBuilder(app, new H5Manager.Builder().setShareModuleClass(BxShareModule.class), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://act.example/spring");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        H5WebView webView = activity.getH5Delegate().fragment.webView;
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");

        ((BxShareModule) webView.shareModule).share(bridge, JSON.parseObject(
                "{\"title\":\"Spring party\",\"desc\":\"Join us\",\"link\":\"https://act.example/spring\","
                        + "\"image\":\"https://img.example/spring.png\"}"), (ok, channel) -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        SharePanel panel = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SharePanel) {
                panel = (SharePanel) f;
            }
        }
        ShareModel shared = panel.getBuilder().getShareModel();
        assertEquals("Spring party", shared.title);
        assertEquals("Join us", shared.desc);
        assertEquals("https://act.example/spring", shared.url);
        assertEquals("https://img.example/spring.png", shared.icon);
        // the page's own rows: refresh, then back, which closes the page
        RecyclerView config = panel.requireView().findViewById(R.id.list_config);
        View back = config.getLayoutManager().findViewByPosition(1);
        assertEquals("返回", ((TextView) back.findViewById(R.id.tv_name)).getText().toString());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
