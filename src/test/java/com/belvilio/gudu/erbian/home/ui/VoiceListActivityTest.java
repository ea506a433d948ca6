/*
 * Robolectric tests of the voice list screen reached through its ARouter path. setUp registers the
 * home route group, runs the app's pre-init and the test network config, then starts a stub server
 * and seeds it with three works of user 8101. The first test checks that only the works of the
 * asked code are listed, and that choosing a timbre in the dialog narrows them. The second checks
 * that a page the player asks for is added once. Each test builds the activity from the Intent
 * that ARouter started, so the "code" extra reaches it.
 */
package com.belvilio.gudu.erbian.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$home;
import com.belvilio.gudu.erbian.home.R;
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent;
import com.bx.repository.model.erb.AudioItemBean;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The voice list of a home entry's code: the users' works of that code, narrowed by the chosen timbre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The group has to be added before navigation; without it "/home/voiceList" has no
        // destination.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$home());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        List<Map<String, Object>> works = new ArrayList<>();
        // Two of the three works have code "sing", so the list should hold c1 and c2 and leave out
        // c3.
        works.add(work("c1", "sing", "Warm", "Lullaby"));
        works.add(work("c2", "sing", "Deep", "Ballad"));
        works.add(work("c3", "talk", "Warm", "Story"));
        server.bxuser.audios.put("8101", works);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theListShowsTheCodesWorksOfTheChosenTimbre() {
        ARouter.getInstance().build("/home/voiceList").withString("code", "sing").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class, started).setup().get();
        // The two "sing" works; Lullaby, the first one seeded, is expected first.
        TestEnvironment.waitFor(() -> list.getAdapter().getData().size() == 2);
        assertEquals("Lullaby", ((AudioItemBean) list.getAdapter().getData().get(0)).getName());

        TestEnvironment.waitFor(() -> list.getHomeViewModel().getAudioListConditionLiveData().getValue() != null);
        // The click below picks position 3 of the timbre list, which this assert ties to "Deep".
        assertEquals("Deep", list.getHomeViewModel().getAudioListConditionLiveData().getValue().getTimbreList().get(3));
        list.findViewById(R.id.llSelectTimbre).performClick();
        // Idling the main looper lets the dialog opened by the click be added before it is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView timbres = ((SelectTimbreDialog) list.getSupportFragmentManager().findFragmentByTag("")).requireView().findViewById(R.id.e);
        // Measures and lays out the found view at 1080 by 1920, so view holders exist;
        // findViewHolderForAdapterPosition returns null for positions that were never laid out.
        timbres.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        timbres.layout(0, 0, 1080, 1920);
        timbres.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Only c2 is both "sing" and "Deep", so one work is left.
        TestEnvironment.waitFor(() -> list.getAdapter().getData().size() == 1);
        assertEquals("Ballad", ((AudioItemBean) list.getAdapter().getData().get(0)).getName());
    }

    @Test
    public void aNextPageThePlayerAsksForIsAddedOnce() {
        // twelve works more of the code: fourteen, two pages
        List<Map<String, Object>> more = new ArrayList<>();
        // Twelve more "sing" works under key 8102. With c1 and c2 that makes fourteen, expected as
        // a page of ten and then a page of four.
        for (int i = 0; i < 12; i++) {
            more.add(work("m" + i, "sing", "Warm", "More " + i));
        }
        server.bxuser.audios.put("8102", more);
        ARouter.getInstance().build("/home/voiceList").withString("code", "sing").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> list.getAdapter().getData().size() == 10);

        // the player, opened from this list, nears its end
        EventBus.getDefault().post(new OnPlayerPageNeedLoadMoreEvent("erb_play_from_voice_list"));
        // Waits for at least fourteen, then idles the looper, so that a second add still queued
        // would land before the exact count is checked.
        TestEnvironment.waitFor(() -> list.getAdapter().getData().size() >= 14);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly fourteen: the second page was added once.
        assertEquals(14, list.getAdapter().getData().size());
    }

    /**
     * Builds one work as the stub server stores it. Its uid is always 8101, whichever key of the
     * audios map the work goes under.
     */
    private static Map<String, Object> work(String contentId, String code, String timbre, String name) {
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("contentId", contentId);
        work.put("uid", "8101");
        work.put("code", code);
        work.put("timbre", timbre);
        work.put("name", name);
        work.put("url", "https://voice.example/" + contentId + ".mp3");
        return work;
    }
}
