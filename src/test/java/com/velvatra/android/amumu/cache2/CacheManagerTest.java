/*
 * Stores a string through a CacheService from CacheManager, then checks the file it writes and the
 * value read back. Both the write and the read are asynchronous, so each is followed by a bounded
 * poll of 20 ms sleeps for up to ten seconds. The read's poll also idles the main looper on each
 * round.
 */
package com.velvatra.android.amumu.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The file cache: a string stored through CacheManager lands in the app's files dir and is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void stringStoredAsyncIsReadBackFromTheFilesDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CacheService cache = CacheManager.getInstance().getCache(0, "BxBase");
        // Cache 0 named BxBase resolves to amumu/BxBase/default under the app's files dir.
        assertEquals(app.getFilesDir() + "/amumu/BxBase/default", cache.getDirectory());

        cache.putStringAsync("draft", "hello");
        // The key's file carries the st_ prefix, here st_draft.
        File file = new File(cache.getDirectory(), "st_draft");
        long end = System.currentTimeMillis() + 10_000;
        while (!file.isFile() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(file.isFile());

        // A one-element array lets the anonymous callback set a value that the test thread reads.
        final String[] result = new String[1];
        cache.getStringAsync("draft", new AsyncCallback<String>() {
            @Override
            public void onResult(String value) {
                result[0] = value;
            }
        });
        end = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idles the main looper on each round so a callback posted there can run; the loop
            // ends on a value or at the deadline.
            ShadowLooper.idleMainLooper();
        }
        assertEquals("hello", result[0]);
    }
}
