/*
 * Seeds an ad cache on disk and checks that ADSplashActivity shows the ad and closes on skip.
 * setUp starts the test environment, initialises Lux and points the API hosts at a stub server.
 * The test writes ad.json plus two one-byte files under the names the cache looks up, then builds
 * the activity. skipButton finds the button by its text, searching the content view tree
 * depth-first.
 */
package com.bx.container.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvatra.dubhe.FileUtilsKt;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.util.base.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The ad splash: a cached picture ad shows over the app, and its skip button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADSplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCachedAdShowsAndSkipClosesIt() throws Exception {
        // The folder name common_splash-7 ends in 7, the same as adId in ad.json.
        File cache = new File(FileUtilsKt.getAdDir(), "common_splash-7");
        cache.mkdirs();
        String material = "http://ads.invalid/material.png";
        String picture = "http://ads.invalid/bottom.png";
        // expireTime is now plus 3,600,000 ms (one hour), so the ad has not expired when the
        // activity reads it.
        Files.write(new File(cache, "ad.json").toPath(), ("{\"adId\":\"7\",\"materialType\":\"image\",\"materialUrl\":\"" + material
                + "\",\"btImgUrl\":\"" + picture + "\",\"showTime\":3,\"expireTime\":" + (System.currentTimeMillis() + 3_600_000L) + "}")
                .getBytes(StandardCharsets.UTF_8));
        // Each asset is stored under the MD5 of its URL, so the files can be found without
        // fetching the .invalid hosts, which never resolve.
        Files.write(new File(cache, MD5Util.md5(material)).toPath(), new byte[]{1});
        Files.write(new File(cache, MD5Util.md5(picture)).toPath(), new byte[]{1});

        ADSplashActivity activity = Robolectric.buildActivity(ADSplashActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The button is not there right after setup, so the test waits until the tree contains it.
        TestEnvironment.waitFor(() -> skipButton(content) != null);
        Button skip = skipButton(content);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Finishing is checked right after the click, with no wait.
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first Button in depth-first child order whose text equals 跳过, or null if there
     * is none. contentEquals compares directly with the CharSequence from getText.
     */
    private static Button skipButton(View view) {
        if (view instanceof Button && "跳过".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = skipButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
