/*
 * Attaches FlappyBokeFragment to a Robolectric activity with a page url, then calls startGame and
 * sendAudienceData. After each call it idles the main looper and reads the last JavaScript the
 * shadow WebView evaluated to see which event the page received. The last step sends the same
 * audience data a second time after another start. The last script is still the start event, which
 * shows that the repeated data was not sent.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.android.h5container.H5Manager;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The flappy game's half page: the start and the audience's data reach the page as its events;
 * the same audience data twice is sent once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlappyBokeFragmentTest {

    @Test
    public void gameEventsReachThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // The H5 container and the common module are set up before the activity and fragment are
        // created.
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        CommonModule.init(app, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlappyBokeFragment game = new FlappyBokeFragment();
        Bundle arguments = new Bundle();
        // The url argument is read by the fragment for the page it loads.
        arguments.putString("url", "https://m.alpha.example/flappy");
        game.setArguments(arguments);
        // commitNow attaches the fragment at once, so its webView exists before startGame is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();

        game.startGame();
        // Each result is read only after the main looper has run its pending work.
        ShadowLooper.idleMainLooper();
        assertTrue(((ShadowWebView) shadowOf(game.webView)).getLastEvaluatedJavascript().contains("game_game_start"));

        game.sendAudienceData("{\"count\":3}");
        ShadowLooper.idleMainLooper();
        String sent = ((ShadowWebView) shadowOf(game.webView)).getLastEvaluatedJavascript();
        assertTrue(sent.contains("game_audience_data") && sent.contains("count"));
        // A second start makes the start event the last script again, so the next check can tell
        // whether the repeated data was evaluated.
        game.startGame();
        ShadowLooper.idleMainLooper();
        game.sendAudienceData("{\"count\":3}");
        ShadowLooper.idleMainLooper();
        // Had the same {"count":3} been sent again, the last script would name game_audience_data
        // instead of game_game_start.
        assertTrue(((ShadowWebView) shadowOf(game.webView)).getLastEvaluatedJavascript().contains("game_game_start"));
    }
}
