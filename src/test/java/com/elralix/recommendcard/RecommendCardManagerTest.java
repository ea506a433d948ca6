package com.elralix.recommendcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.repository.cache.sp.SPGeneralUtil;
import com.elralix.net.TestApiConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Recommend cards: the manager asks the server for a card of its scene and shows it in the screen's container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendCardManagerTest {
    private StubServer server;
    private ActivityController<AppCompatActivity> screen;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        container = new FrameLayout(screen.get());
        screen.get().setContentView(container);
        RecommendCardManager.init(screen.get(), container);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
        ApiHosts.set(null);
    }

    private void waitCard(String title) {
        server.state.recommendCards.computeIfAbsent("global", k -> new CopyOnWriteArrayList<>()).add(JsonParser.parseString(
                "{\"type\":\"game_room\",\"bizType\":\"rec\",\"gameRoomVO\":{\"title\":\"" + title + "\","
                        + "\"roomName\":\"开黑房\",\"buttonText\":\"进房\",\"scheme\":\"/game/room\",\"countDownSeconds\":10}}")
                .getAsJsonObject());
    }

    private String reports() {
        StringBuilder out = new StringBuilder();
        for (JsonObject report : server.state.recommendCardReports) {
            out.append(report.get("reportType").getAsString()).append(' ').append(report.get("scene").getAsString())
                    .append(' ').append(report.get("action").getAsString()).append(' ')
                    .append(report.get("type").getAsString()).append(';');
        }
        return out.toString();
    }

    @Test
    public void theLaunchCardIsShownAndClosed() {
        waitCard("一起开黑");
        RecommendCardManager.launch();
        TestEnvironment.waitFor(() -> !server.state.recommendCardReports.isEmpty());

        View card = container.getChildAt(0);
        assertEquals("一起开黑", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("开黑房", ((TextView) card.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("show global cold_boot game_room;", reports());

        card.findViewById(R.id.view_close).performClick();
        TestEnvironment.waitFor(() -> server.state.recommendCardReports.size() == 2);
        assertFalse(RecommendCardManager.INSTANCE.isCardShowing());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("show global cold_boot game_room;close global cold_boot game_room;", reports());
    }

    @Test
    public void noConfigOnTheServerLeavesTheDefaultsWithoutAnError() {
        RecommendCardManager.INSTANCE.reqeustConfig();
        TestEnvironment.waitFor(() -> !SPGeneralUtil.getInstance().get(" recommend_card_config", "").isEmpty());
        assertTrue(TestApiConfig.toasts.isEmpty());
        assertEquals(30, RecommendCardManager.getSceneSeconds("warm_seconds"));
    }

    @Test
    public void anEmptyAnswerLetsTheNextRequestThrough() {
        TestEnvironment.waitFor(() -> {
            RecommendCardManager.INSTANCE.requestCardIfAllowed("global", "warm_boot");
            return server.requests().stream().filter(r -> r.endsWith("/rec/card/query")).count() >= 2;
        });
        assertEquals(0, container.getChildCount());
        assertTrue(TestApiConfig.toasts.isEmpty());

        waitCard("再来一局");
        TestEnvironment.waitFor(() -> {
            RecommendCardManager.INSTANCE.requestCardIfAllowed("global", "warm_boot");
            return !server.state.recommendCardReports.isEmpty();
        });
        assertEquals("再来一局", ((TextView) container.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aCardDismissedWhileAskedForLetsTheNextRequestThrough() throws Exception {
        RecommendCardManager.INSTANCE.requestCardIfAllowed("global", "warm_boot");
        long end = System.currentTimeMillis() + 10_000;
        while (server.requests().stream().noneMatch(r -> r.endsWith("/rec/card/query")) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        RecommendCardManager.INSTANCE.dismissCard();

        waitCard("再来一局");
        TestEnvironment.waitFor(() -> {
            RecommendCardManager.INSTANCE.requestCardIfAllowed("global", "warm_boot");
            return !server.state.recommendCardReports.isEmpty();
        });
        assertEquals("再来一局", ((TextView) container.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
