/*
 * Checks the splash ad against a stub server whose state holds the published ad for each place
 * key, plus its files. publish puts up an image ad with two files. download asks AdManager to show
 * the slot's splash ad and waits until the ad's cache directory is filled. load asks for the
 * splash ad and waits for one entry in answers, which holds either the ISplashAd or the error
 * code. The tests cover a live ad shown from cache, an expired ad refused with its cache removed,
 * and a slot with no place key refused before any request.
 */
package com.velvatra.dubhe;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The splash ad: its slot's ad is fetched from the ad server and its files downloaded into the
 * device's cache; the next start shows it from there, or reports that there is none to show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest {
    /**
     * Copy-on-write because callbacks may add from another thread while the test polls; an entry
     * is an ISplashAd on success or an Integer error code.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    private AdSlot slot() {
        return new AdSlot.Builder().placeKey("common_splash").viewWidth(-1).viewHeight(-1).build();
    }

    /**
     * expireTime is in epoch milliseconds, as the tests pass System.currentTimeMillis plus or
     * minus an offset; the material and button image URLs name the keys the two files are stored
     * under.
     */
    private void publish(long expireTime) {
        server.state.files.put("ad/material.png", new byte[]{1, 2, 3});
        server.state.files.put("ad/bottom.png", new byte[]{4, 5});
        JsonObject ad = new JsonObject();
        ad.addProperty("adId", "42");
        ad.addProperty("materialType", "image");
        ad.addProperty("materialUrl", "ad/material.png");
        ad.addProperty("btImgUrl", "ad/bottom.png");
        ad.addProperty("showTime", 3);
        ad.addProperty("expireTime", expireTime);
        server.state.splashAds.put("common_splash", ad);
    }

    /** Downloads the slot's ad as the splash screen's view model asks for it, and waits for its cache. */
    private File download() {
        AdManager.INSTANCE.showSplashAd(slot());
        // The directory is named from the place key and the published adId, here common_splash and
        // 42, giving common_splash-42.
        File cache = new File(FileUtilsKt.getAdDir(), "common_splash-42");
        // Done when ad.json is a file and the directory holds three entries: ad.json and two more,
        // matching the two files publish puts up.
        waitFor(() -> new File(cache, "ad.json").isFile() && cache.list().length == 3);
        return cache;
    }

    private void load() {
        AdManager.INSTANCE.loadSplashAd(slot(), new SplashAdCallback() {
            @Override
            public void onSplashLoaded(ISplashAd splashAd) {
                answers.add(splashAd);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                answers.add(code);
            }
        });
        // Exactly one answer is awaited; answers starts empty for each test instance.
        waitFor(() -> answers.size() == 1);
    }

    @Test
    public void downloadedAdIsShownAndItsSkipButtonReportsTheSkip() {
        // Expires an hour ahead (3,600,000 ms), so the cached ad is still valid when load runs.
        publish(System.currentTimeMillis() + 3_600_000);
        download();

        load();

        ISplashAd ad = (ISplashAd) answers.get(0);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setInteractionListener(new ISplashAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdClose(View view) {
                events.add("close");
            }
        });
        Button skip = ad.getView().findViewById(R.id.c);
        assertEquals("跳过", skip.getText().toString());
        assertEquals(View.VISIBLE, ad.getView().findViewById(R.id.e).getVisibility());
        assertEquals(View.GONE, ad.getView().findViewById(R.id.d).getVisibility());
        // Clicking this view must give the listener exactly one event, skip, with no show, click
        // or close.
        skip.performClick();
        assertEquals(List.of("skip"), events);
    }

    @Test
    public void expiredAdIsNotShownAndItsCacheIsDropped() {
        // Expired one second ago, yet download still caches it; clearing the published ads leaves
        // the server with no ad for the slot when load runs.
        publish(System.currentTimeMillis() - 1_000);
        File cache = download();
        server.state.splashAds.clear();

        load();

        // The expired ad gets the SplashNoCache code instead of an ad, and its cache directory is
        // gone.
        assertEquals(AdErrorCode.SplashNoCache.getCode(), answers.get(0));
        assertFalse(cache.exists());
    }

    @Test
    public void slotWithoutPlaceIsRefusedWithoutAsking() {
        // The slot is built with no place key. The answer is asserted right after the call, with
        // no wait, so it must come on the calling thread, and no request may reach the server.
        AdManager.INSTANCE.loadSplashAd(new AdSlot.Builder().build(), new SplashAdCallback() {
            @Override
            public void onSplashLoaded(ISplashAd splashAd) {
                answers.add(splashAd);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                answers.add(code);
            }
        });

        assertEquals(List.of(AdErrorCode.AdSlotNull.getCode()), answers);
        assertTrue(server.requests().isEmpty());
    }
}
