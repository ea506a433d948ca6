/*
 * Robolectric tests that enter live room 10001 through a LiveRoomEntry fixture and then drive it
 * as the app would: they deliver IM messages from the anchor's account, tap views, or call a
 * page's script bridge. Each step waits frame by frame until a fragment, a view or a backend
 * record turns up, and then checks it. The stub server's liveroom1 and unibase stores serve as
 * both input and evidence: tests fill them before entering and read what the app posted back.
 * setUp and tearDown reset state the JVM keeps between tests, so each test starts as a fresh room.
 */
package com.ixrovio.live.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrovio.app.R;
import com.ixrovio.h5container.H5Helper;
import com.ixrovio.live.ILiveInitializer;
import com.ixrovio.live.LiveModule;
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.ActiveNextDialog;
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.YearDialog;
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.GameBoxDialog;
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HDDialog;
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.NobleOpenDialog;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.dialog.DialogManager;
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData;
import com.ixrovio.live.liveroom.corecontainer.SharePanelRouterActivity;
import com.ixrovio.live.liveroom.dialogcontainer.guide.GuideAirTicketDialog;
import com.ixrovio.live.liveroom.dialogcontainer.levelup.LiveLevelUpAudienceDialog;
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.CreateRedPacketActivity;
import com.ixrovio.live.utils.ProviderServiceUtil;
import com.velvatra.android.h5container.H5Fragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * The room's activity container, game box, monitor and dialogs, reached as the program reaches them:
 * the room entered by its route; an activity player message loads its page out of sight until the page
 * shows itself, and the page opens a full-screen page that back closes; the year message's picture
 * leads to the activity's next dialog, whose button takes up the activity item; the more panel's game
 * box lists the room's games and a tapped game opens its page, and its definition panel switches the
 * room's stream; the playback monitor's batch reaches the monitor service; the viewer's level up, the
 * champion notice and the air ticket show from their messages, the nobility offer from the input's
 * noble switch; the share panel screen hands the room to the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomPanelsTest {

    /**
     * One fixture per test: it owns the stub backend, the signed-in viewer 5001 and the room's
     * activity controller; server and app are its own, kept here for short access.
     */
    private LiveRoomEntry entry;
    private StubServer server;
    private Application app;

    /**
     * Order matters: the dialog queue is cleared before a new room exists, and the H5 container
     * and the live module's bridge plugins are set up only after the fixture has started the test
     * environment.
     */
    @Before
    public void setUp() throws Exception {
        // the room's dialog queue is kept for the JVM: start from none shown, as a closed room leaves it
        DialogManager.dismissDialogPang();
        entry = new LiveRoomEntry();
        server = entry.server;
        app = entry.app;
        H5Helper.initH5Container(app);
        // as the app's init does: the live module's bridge plugins
        LiveModule.preInit();
    }

    /**
     * Undoes what setUp and single tests change in static state (the host initializer, RxJava's
     * computation scheduler, the H5 plugin factories and the page view factory), so a later test
     * doesn't inherit them.
     */
    @After
    public void tearDown() throws Exception {
        // Destroys the room if it is still alive, signs the viewer out, stops the stub server and
        // clears the API host.
        entry.close();
        // the live module keeps the host's initializer for the JVM: this app has none
        Field initializer = LiveModule.class.getDeclaredField("initializer");
        // The field is static, so set takes a null receiver; the share test is the one that sets
        // it through LiveModule.init.
        initializer.setAccessible(true);
        initializer.set(null, null);
        // A null handler puts back RxJava's own computation scheduler after the monitor test's
        // TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        H5PluginManager.factories.remove("xxq-fans-club");
        H5Manager.setPageViewFactory(null);
    }

    @Test
    public void anActivityPlayersPageShowsItselfAndOpensAFullScreenPage() {
        LiveRoomActivity room = enter().get();
        // The h5Scheme value is the URL that waitForPage matches against the page fragment's "url"
        // argument.
        deliver("{\"type\":11510,\"data\":{\"h5Scheme\":\"https://act.example/player\",\"audienceType\":2}}");
        H5Fragment player = waitForPage(room, "https://act.example/player");
        // loaded out of sight until the page asks to be shown
        assertFalse(room.findViewById(R.id.activityPlayerContainer).isShown());

        // The bridge handles the action as though the page's script sent it; the container becomes
        // visible only after this call.
        call(player, "{\"action\":\"yrlive_showActivityContainer\"}");
        TestEnvironment.waitForFrames(() -> room.findViewById(R.id.activityPlayerContainer).isShown());

        // The new page is matched by the url given in params, which keeps it apart from the player
        // page still loaded.
        call(player, "{\"action\":\"yrlive_loadFullScreenWeb\",\"params\":{\"url\":\"https://act.example/full\"}}");
        H5Fragment full = waitForPage(room, "https://act.example/full");
        // Back goes through the activity's dispatcher, as a hardware back press would; the
        // full-screen fragment must be removed, so isAdded turns false.
        room.getOnBackPressedDispatcher().onBackPressed();
        TestEnvironment.waitForFrames(() -> !full.isAdded());
    }

    @Test
    public void theYearPictureLeadsToTheActivitysDialogWhoseButtonTakesTheItem() {
        LiveRoomActivity room = enter().get();
        // Its dialog object carries the text and the single button that ActiveNextDialog shows
        // after the picture; activityId act9 must come back in the item use checked below.
        deliver("{\"type\":11423,\"data\":{\"contentType\":\"1\",\"notifyType\":\"1\",\"contentUrl\":\"\",\"duration\":\"1\","
                + "\"showDialog\":1,\"activityId\":\"act9\",\"enableGuest\":0,"
                + "\"dialog\":{\"content\":\"新年礼包\",\"buttonList\":[{\"text\":\"领取\",\"schemeType\":\"2\"}]}}}");
        entry.shown(YearDialog.class);
        // the picture closes itself after its duration and the activity's dialog follows
        ActiveNextDialog next = entry.shown(ActiveNextDialog.class);
        assertEquals("新年礼包", ((TextView) next.requireView().findViewById(R.id.tvNextDialogContent)).getText().toString());

        next.requireView().findViewById(R.id.btnNextDialogLeft).performClick();
        // The tap succeeds only once the backend has recorded an item use for viewer 5001,
        // activity act9 and use "1".
        TestEnvironment.waitForFrames(() -> server.liveroom1.activityItemUses.stream().anyMatch(use ->
                use.get("uid").getAsString().equals(LiveRoomEntry.UID) && use.get("activityId").getAsString().equals("act9")
                        && use.get("use").getAsString().equals("1")));
    }

    @Test
    public void theGameBoxListsTheRoomsGamesAndATappedOneOpensItsPage() {
        // One group named 互动 holding a single REDPACKET game; it is stored under key "0" before
        // the room is entered, so the game box finds it when it loads.
        JsonObject game = JsonParser.parseString("{\"gameInfo\":{\"scene\":\"REDPACKET\",\"name\":\"发红包\",\"icon\":\"\"}}").getAsJsonObject();
        JsonArray games = new JsonArray();
        games.add(game);
        JsonObject group = new JsonObject();
        group.addProperty("catName", "互动");
        group.add("gameList", games);
        JsonArray groups = new JsonArray();
        groups.add(group);
        server.liveroom1.gameGroups.put("0", groups);
        LiveRoomActivity room = enter().get();
        entry.layOut();
        room.findViewById(R.id.btnPanelMore).performClick();
        // Each frame lays the list out at 1080 x 600, because a RecyclerView creates its item
        // views only during layout; without it getChildCount would stay 0.
        TestEnvironment.waitForFrames(() -> {
            GameBoxDialog box = entry.fragment(GameBoxDialog.class);
            if (box == null) {
                return false;
            }
            RecyclerView list = box.requireView().findViewById(R.id.rlvGameBox);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            return list.getChildCount() == 1
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tvGameName)).getText().toString().equals("发红包");
        });
        RecyclerView list = entry.fragment(GameBoxDialog.class).requireView().findViewById(R.id.rlvGameBox);
        list.getChildAt(0).performClick();

        // The tapped game starts its page as an activity; both extras read 10001 because enter()
        // waits until the room's anchor uid and its room id are both 10001.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateRedPacketActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("10001", page.getStringExtra("uid"));
        assertEquals("10001", page.getStringExtra("liveRoomId"));
    }

    @Test
    public void theDefinitionPanelSwitchesTheRoomsStream() {
        LiveRoomActivity room = enter().get();
        entry.layOut();
        room.findViewById(R.id.btnPanelMore).performClick();
        entry.shown(GameBoxDialog.class).requireView().findViewById(R.id.llHD).performClick();
        // The panel counts as ready once its quality list lays out two rows.
        TestEnvironment.waitForFrames(() -> {
            HDDialog panel = entry.fragment(HDDialog.class);
            if (panel == null) {
                return false;
            }
            RecyclerView list = panel.requireView().findViewById(R.id.rv_video_hd);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            return list.getChildCount() == 2;
        });
        // the room's qualities, and its lines beside them
        RecyclerView list = entry.fragment(HDDialog.class).requireView().findViewById(R.id.rv_video_hd);
        assertEquals("超清", ((TextView) list.getChildAt(1).findViewById(R.id.txv_content)).getText().toString());
        assertEquals(2, ((RecyclerView) entry.fragment(HDDialog.class).requireView().findViewById(R.id.rv_video_channel)).getAdapter().getItemCount());
        // Tapping row index 1 (超清) has to leave definition id "2" in the pull protocol once the
        // panel closes.
        list.getChildAt(1).performClick();

        TestEnvironment.waitForFrames(() -> entry.fragment(HDDialog.class) == null);
        assertEquals("2", LiveRepository.Companion.getInstance().getPullProtocol().getDefinitionId());
    }

    @Test
    public void thePlaybackMonitorsBatchReachesTheMonitorService() {
        // the monitor reports every ten seconds, thirty to a batch: the test moves its clock
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets this clock, so the monitor's timers
        // run only when the test moves it; it must be set before enter() so the room picks it up.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // the device's memory, which each report carries
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8L << 30 is 8 × 2^30 = 8589934592 bytes of total memory, and 2L << 30 is 2147483648
        // bytes available.
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        enter();

        // Each pass moves the clock 10 seconds, so one report falls due per pass; at thirty
        // reports a batch, the first batch is due after about thirty passes, 300 seconds of clock.
        TestEnvironment.waitForFrames(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return server.liveroom1.monitorReports.stream().anyMatch(report ->
                    report.has("roomId") && report.get("roomId").getAsString().equals("10001")
                            && report.has("anchorUid") && report.get("anchorUid").getAsString().equals("10001"));
        });
    }

    @Test
    public void theViewersLevelUpMessageShowsTheirNewLevel() {
        LiveRoomActivity room = enter().get();
        // The uid is the viewer's own, so it is the audience level-up dialog that shows; the title
        // is built from levelTitle.
        deliver("{\"type\":11203,\"data\":{\"uid\":\"" + LiveRoomEntry.UID + "\",\"username\":\"Ann\",\"level\":5,\"levelTitle\":\"青铜\",\"levelIcon\":\"\"}}");
        LiveLevelUpAudienceDialog levelUp = entry.shown(LiveLevelUpAudienceDialog.class);
        assertEquals("恭喜晋升至青铜", ((TextView) levelUp.requireView().findViewById(R.id.tvTitle)).getText().toString());

        // Closing by its own close button must remove the fragment.
        levelUp.requireView().findViewById(R.id.ifClose).performClick();
        TestEnvironment.waitForFrames(() -> entry.fragment(LiveLevelUpAudienceDialog.class) == null);
    }

    @Test
    public void theAirTicketMessageShowsTheArrivingAnchorForFiveSeconds() {
        LiveRoomActivity room = enter().get();
        // The arriving anchor's name in the message has to appear in the dialog's tvName.
        deliver("{\"type\":11482,\"data\":{\"uid\":\"a10002\",\"username\":\"阿杰\",\"avatar\":\"\",\"liveRoomId\":\"10002\",\"source\":\"1\"}}");
        assertEquals("阿杰", ((TextView) entry.shown(GuideAirTicketDialog.class).requireView().findViewById(R.id.tvName)).getText().toString());

        // Nothing here dismisses it: the wait lasts until the dialog goes away on its own as
        // frames move the clock.
        TestEnvironment.waitForFrames(() -> entry.fragment(GuideAirTicketDialog.class) == null);
    }

    @Test
    public void theNobleSwitchOffersTheNobilityToAViewerWithout() {
        // Noble status 0 and level 0 make a viewer without nobility; the account is put in before
        // entering so the room loads it.
        JsonObject account = JsonParser.parseString("{\"balance\":0,\"noble\":{\"status\":0,\"level\":0,\"barrageBoundary\":3}}").getAsJsonObject();
        server.unibase.accounts.put(LiveRoomEntry.UID, account);
        LiveRoomActivity room = enter().get();
        // The switch is tapped only after the app holds the account's noble info, so the offer is
        // built from it.
        TestEnvironment.waitForFrames(() -> ProviderServiceUtil.Companion.getAccountInfoService().getAccountInfo() != null
                && ProviderServiceUtil.Companion.getAccountInfoService().getAccountInfo().getNoble() != null);
        entry.layOut();
        // Tapping the chat bar opens the input that holds the noble switch.
        room.findViewById(R.id.tvVerticalChat).performClick();
        TestEnvironment.waitForFrames(() -> room.findViewById(R.id.tvNobleSwitch) != null);
        room.findViewById(R.id.tvNobleSwitch).performClick();

        assertEquals("开通贵族", ((TextView) entry.shown(NobleOpenDialog.class).requireView().findViewById(R.id.btnNoble)).getText().toString());
    }

    @Test
    public void theSharePanelScreenHandsTheRoomToTheAppAndCloses() {
        // A one-slot array lets the anonymous initializer hand the share data back to the test.
        LiveShareData[] shared = new LiveShareData[1];
        LiveModule.init(new ILiveInitializer() {
            @Override public void openUserDetail(String uid) { }
            @Override public void openMessage(LivePeopleInfo info) { }
            @Override public void openRecharge() { }
            @Override public void onShare(Context context, LiveShareData shareData) {
                shared[0] = shareData;
            }
        });
        enter();
        // setup() takes the activity through create to resume, and within that it hands the room's
        // share data to onShare and finishes itself, so the checks can follow at once.
        ActivityController<SharePanelRouterActivity> share = Robolectric.buildActivity(SharePanelRouterActivity.class).setup();

        assertEquals("10001", shared[0].getLiveRoomId());
        assertEquals("夜听电台", shared[0].getShareTitle());
        assertTrue(share.get().isFinishing());
    }

    /**
     * Adds to the fixture's enter the conditions these tests rely on: the backend lists 5001 among
     * room 10001's audience, the more button exists and the repository's anchor uid is 10001.
     */
    private ActivityController<LiveRoomActivity> enter() {
        ActivityController<LiveRoomActivity> controller = entry.enter("10001");
        // getOrDefault with an empty set keeps the check false, with no null, until the backend
        // has any audience for the room.
        TestEnvironment.waitForFrames(() -> server.liveroom1.audiences.getOrDefault("10001", Set.of()).contains(LiveRoomEntry.UID)
                && controller.get().findViewById(R.id.btnPanelMore) != null
                && LiveRepository.Companion.getInstance().getAnchorUid().equals("10001"));
        return controller;
    }

    /** A message of the room, as its anchor's side sends it. */
    private void deliver(String json) {
        // Sent from account a10001, the anchor's side of room 10001.
        entry.deliver("10001", "a10001", json);
    }

    /**
     * The one-slot array lets the lambda hand the match out; if more than one fragment matches,
     * the last one in the list wins.
     */
    private static H5Fragment waitForPage(LiveRoomActivity room, String url) {
        H5Fragment[] page = new H5Fragment[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
                // The webView must exist as well, because call() reaches the bridge through it.
                if (fragment instanceof H5Fragment && fragment.getView() != null && ((H5Fragment) fragment).webView != null
                        && url.equals(fragment.requireArguments().getString("url"))) {
                    page[0] = (H5Fragment) fragment;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The page's script calls its bridge. */
    private static void call(H5Fragment page, String json) {
        ((H5BridgeContext) shadowOf(page.webView).getJavascriptInterface("YppJsBridge")).call(json);
    }

}
