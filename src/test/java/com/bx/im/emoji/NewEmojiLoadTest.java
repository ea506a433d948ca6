/*
 * Copies a bundled asset image into a newEmoji cache folder as wave.png and describes it with a
 * one-entry NewEmojiConfig pack tagged [/wave]. EmojiManager.loadNewEmojis is called twice, and
 * after each call the test waits until bitmapCache holds the tag. After the second load,
 * EmojiManager.pendingTargets must be empty. Its state is captured before clearCaches resets the
 * shared caches, so the reset happens even when the assert fails.
 */
package com.bx.im.emoji;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.im.model.NewEmojiConfig;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/** A downloaded emoji pack's images load into the emoji cache, also when the pack is loaded again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewEmojiLoadTest {

    @Test
    public void aPackLoadedAgainLeavesNoLoadPending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        File dir = new File(app.getCacheDir(), "newEmoji");
        dir.mkdirs();
        // Copies the asset byte for byte, so the pack file is a real PNG and not placeholder
        // bytes.
        try (InputStream in = app.getAssets().open("emoji/default/smile.png");
             FileOutputStream out = new FileOutputStream(new File(dir, "wave.png"))) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; the loop stops on any value not above 0, which
            // also ends it on a zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        NewEmojiConfig config = new NewEmojiConfig();
        config.setTag("[/wave]");
        config.setFile("wave.png");
        List<NewEmojiConfig> pack = Collections.singletonList(config);

        // The first load fills bitmapCache for [/wave] asynchronously, hence the wait.
        EmojiManager.loadNewEmojis(dir, pack);
        TestEnvironment.waitFor(() -> EmojiManager.bitmapCache.containsKey("[/wave]"));
        // the image loader now holds the image, so this load completes at once
        EmojiManager.loadNewEmojis(dir, pack);
        TestEnvironment.waitFor(() -> EmojiManager.bitmapCache.containsKey("[/wave]"));
        // Captured before clearCaches runs and asserted after it, so the shared EmojiManager state
        // is reset for later tests even when the check fails.
        boolean nonePending = EmojiManager.pendingTargets.isEmpty();
        EmojiManager.clearCaches(app);
        assertTrue(nonePending);
    }
}
