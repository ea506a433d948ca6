/*
 * A Robolectric test of the home tab against a local stub server. setUp starts the test
 * environment, the app's pre-init and the network with the test config. It then points the API
 * hosts at the server, seeds the server with one user's works and registers the test on EventBus
 * to catch what is sent to the player. The order matters: the server runs before its URL is given
 * to ApiHosts, and the seed is in place before the fragment loads its first page. tearDown undoes
 * the registration, the server and the host in turn.
 */
package com.belvilio.gudu.erbian.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.gudu.erbian.home.R;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent;
import com.bx.repository.erb.OnSendMoreListForPlayerPage;
import com.bx.repository.erb.OnUserFollowStatusChangeEvent;
import com.bx.repository.erb.OnUserPraiseStatusChangeEvent;
import com.bx.repository.model.erb.AudioItemBean;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/** The home tab's voices keep up with the follows and likes made elsewhere, and give the player their next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFragmentTest {

    private StubServer server;
    /**
     * Every list the fragment posts for the player, in order; it grows only through
     * onMoreForPlayer.
     */
    private final List<AudioItemBean> toPlayer = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // the three users the server starts with, and eleven works more: two pages
        List<Map<String, Object>> works = new ArrayList<>();
        // Eleven works of user 8101, ids c0 to c10. With the three starting users that makes
        // fourteen voices, which the waits below expect as a page of ten and then a page of four.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("contentId", "c" + i);
            work.put("uid", "8101");
            work.put("name", "Work " + i);
            works.add(work);
        }
        server.bxuser.audios.put("8101", works);
        // Registered after the seed and undone in tearDown, since EventBus holds the instance
        // until it is unregistered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        // Cleared so that the URL of a stopped server is not carried into the next test.
        ApiHosts.set(null);
    }

    @Subscribe
    public void onMoreForPlayer(OnSendMoreListForPlayerPage event) {
        // Appends the items in the order they arrive, so index 3 is the fourth and last voice of
        // the second page.
        toPlayer.addAll(event.getList());
    }

    @Test
    public void theHomeListFollowsTheOtherScreensAndGivesThePlayerItsNextPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        VoiceListAdapter adapter = (VoiceListAdapter) ((RecyclerView) home.requireView().findViewById(R.id.home_voice_list)).getAdapter();
        // The first page: ten of the fourteen voices.
        TestEnvironment.waitFor(() -> adapter.getData().size() == 10);

        // the player, opened from this list, nears its end
        EventBus.getDefault().post(new OnPlayerPageNeedLoadMoreEvent("erb_play_from_voice_list"));
        // The request names the voice list as its source. The list grows by the four voices of the
        // second page, and the same four are expected to reach the player.
        TestEnvironment.waitFor(() -> adapter.getData().size() == 14);
        assertEquals(4, toPlayer.size());
        // The list's last voice and the last voice sent to the player must be the same item, by
        // content id.
        assertEquals(adapter.getData().get(13).getContentId(), toPlayer.get(3).getContentId());

        // the player follows a voice's user and likes the voice
        AudioItemBean voice = null;
        for (AudioItemBean item : adapter.getData()) {
            // Keeps the last voice of user 20003, who is not among the seeded works, so the voice
            // comes from the server's starting data. If none matches, voice stays null and the
            // lines below fail.
            voice = "20003".equals(item.getUid()) ? item : voice;
        }
        // The asserts follow with no wait, so the items must be updated while these posts are
        // delivered.
        EventBus.getDefault().post(new OnUserFollowStatusChangeEvent("20003", 1));
        EventBus.getDefault().post(new OnUserPraiseStatusChangeEvent(voice.getContentId(), 1));
        assertTrue(voice.isFollowed());
        assertTrue(voice.isPraised());
        // A single like leaves the count at one.
        assertEquals(1, (int) voice.getPraiseCount());
    }
}
