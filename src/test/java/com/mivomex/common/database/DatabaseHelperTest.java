/*
 * Exercises DatabaseHelper on a fresh database in each test. setUp and tearDown clear the static
 * XXQDatabase instance, so each test opens a new one and closes it afterwards. Keyword tests
 * subscribe to queryKeywords, whose emissions are full history lists. save inserts one keyword,
 * then waits until the latest emitted list equals the expected order. waitUntil polls a condition
 * for up to five seconds, idling the main looper between checks so posted results are delivered.
 */
package com.mivomex.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import io.reactivex.disposables.Disposable;

/**
 * The common database as search and publish use it: the search history (newest first, each keyword
 * once, at most eleven), its clearing, and the locally saved moment that a publish of its type removes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Clearing the instance before any getInstance call forces a new database for this test.
        XXQDatabase.instance = null;
    }

    @After
    public void tearDown() {
        XXQDatabase.getInstance().close();
        XXQDatabase.instance = null;
    }

    @Test
    public void theSearchHistoryListsEachKeywordOnceNewestFirstAndClears() throws Exception {
        DatabaseHelper helper = new DatabaseHelper();
        List<List<KeywordInfo>> seen = new CopyOnWriteArrayList<>();
        // Each emission is a whole list. A copy-on-write list is used because emissions may arrive
        // on another thread while the test reads.
        Disposable disposable = helper.queryKeywords().subscribe(seen::add);
        waitUntil(() -> !seen.isEmpty());
        assertEquals(List.of(), keywords(seen));

        save(helper, seen, "cat", List.of("cat"));
        save(helper, seen, "dog", List.of("dog", "cat"));
        // Saving "cat" again moves it to the front instead of adding a second entry: [dog, cat]
        // becomes [cat, dog].
        save(helper, seen, "cat", List.of("cat", "dog"));

        helper.clearKeywords();
        waitUntil(() -> keywords(seen).isEmpty());
        disposable.dispose();
    }

    @Test
    public void theHistoryKeepsElevenKeywordsAndDropsTheOldest() throws Exception {
        DatabaseHelper helper = new DatabaseHelper();
        List<List<KeywordInfo>> seen = new CopyOnWriteArrayList<>();
        Disposable disposable = helper.queryKeywords().subscribe(seen::add);
        List<String> expected = new ArrayList<>();
        // The expected list mirrors the rule: each keyword goes to index 0, and past eleven
        // entries the one at index 11 drops. After k12 the list is k12 down to k2, so index 10 is
        // k2 and k1 is gone.
        for (int i = 1; i <= 12; i++) {
            expected.add(0, "k" + i);
            if (expected.size() > 11) {
                expected.remove(11);
            }
            save(helper, seen, "k" + i, new ArrayList<>(expected));
        }
        assertEquals("k12", keywords(seen).get(0));
        assertEquals("k2", keywords(seen).get(10));
        disposable.dispose();
    }

    @Test
    public void aPublishRemovesTheUsersSavedMomentOfItsType() throws Exception {
        DatabaseHelper helper = new DatabaseHelper();
        helper.insertLocalFun(localFun("1001", "funTypeImage"));
        helper.insertLocalFun(localFun("1001", "funTypeVideo"));
        waitUntil(() -> count("SELECT COUNT(*) FROM LocalFunInfo") == 2);

        // Publishing user 1001's image type removes only that saved moment. The count drops from 2
        // to 1, and the video moment stays.
        helper.savePublishType("1001", "funTypeImage");
        waitUntil(() -> count("SELECT COUNT(*) FROM LocalFunInfo") == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM LocalFunInfo WHERE funType = 'funTypeVideo'"));
    }

    private static LocalFunInfo localFun(String userId, String funType) {
        LocalFunInfo info = new LocalFunInfo();
        info.userId = userId;
        info.funType = funType;
        info.funContent = "a moment";
        return info;
    }

    /**
     * Inserts one keyword and blocks until the newest emission matches expected exactly, in order.
     * A wrong order or an extra entry times out the test.
     */
    private static void save(DatabaseHelper helper, List<List<KeywordInfo>> seen, String keyword,
                             List<String> expected) throws Exception {
        KeywordInfo info = new KeywordInfo();
        info.keyword = keyword;
        helper.insertKeyword(info);
        waitUntil(() -> keywords(seen).equals(expected));
    }

    /**
     * Reads only the latest emission, or gives an empty list when nothing has been emitted yet.
     */
    private static List<String> keywords(List<List<KeywordInfo>> seen) {
        List<String> names = new ArrayList<>();
        if (!seen.isEmpty()) {
            for (KeywordInfo info : seen.get(seen.size() - 1)) {
                names.add(info.keyword);
            }
        }
        return names;
    }

    /** Room answers off the main thread. */
    private static int count(String sql) throws Exception {
        // Runs the query on a new single-thread executor and blocks on its result. The cursor is
        // closed by try-with-resources, and the first column of the first row is the count.
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Cursor cursor = XXQDatabase.getInstance().query(sql, null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }).get();
    }

    /**
     * The deadline is 5000 ms from the call. Each failed check asserts that time remains, idles
     * the main looper, and sleeps 10 ms before checking again.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
