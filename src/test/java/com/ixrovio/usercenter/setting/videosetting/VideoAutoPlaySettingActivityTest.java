/*
 * Opens the video autoplay page through its route, picks the second entry in its list and checks
 * the stored choice and the result handed back. The choice is saved in GeneralPreference, which
 * tearDown sets back to null so it does not carry into later tests. The page finishing with
 * RESULT_OK right after the click is part of what is checked.
 */
package com.ixrovio.usercenter.setting.videosetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings' video autoplay page: the chosen way is kept as the app's setting and handed back
 * to the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoAutoPlaySettingActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
    }

    @After
    public void tearDown() {
        GeneralPreference.getInstance().setVideoAutoInfo(null);
    }

    @Test
    public void theChosenWayIsKeptAndHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/userCenter/setting/videoSet").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoAutoPlaySettingActivity screen = Robolectric.buildActivity(VideoAutoPlaySettingActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlvVideoSettingList);
        // Measured and laid out by hand at 1000 by 1000 so view holders exist for the position
        // lookup below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // Adapter position 1 is the second option; the asserts expect it to be the Wi-Fi only
        // entry with status 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Read straight after the click with no idle, so saving and finishing must happen within
        // the click.
        VideoAutoInfo kept = GeneralPreference.getInstance().getVideoAutoInfo();
        assertEquals("仅Wi-Fi", kept.getContent());
        // The label and its status number are kept together in one VideoAutoInfo.
        assertEquals(2, kept.getAutoPlayStatus());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
