/*
 * Logs in user 7402 against a StubServer, writes a small file into the cache directory and opens
 * CustomAddPreViewActivity with that file's path. The test finds the add action by its R.string.X
 * label among the R.id.l0 toolbar's TextView children and clicks it. It waits for the page to
 * finish, then expects the server to hold exactly one custom emoticon for 7402. tearDown stops the
 * server and clears the API host override.
 */
package com.bx.im.emoji.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The custom emoticon preview adds the picked image: it is uploaded, kept as the user's emoticon, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomAddPreViewActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void addingThePreviewedImageKeepsItAndCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7402", LoginType.Login);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.jpg");
        // The file holds a short text rather than image data; the test still expects it to be
        // uploaded and kept.
        Files.write(image.toPath(), "a small sticker".getBytes("UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAddPreViewActivity.class).putExtra("path", image.getAbsolutePath());
        CustomAddPreViewActivity activity = Robolectric.buildActivity(CustomAddPreViewActivity.class, intent).setup().get();

        // Matches R.string.X against the text of each TextView child of R.id.l0 and clicks every
        // match. With no match nothing is clicked, and the page never finishes for the wait below.
        ViewGroup toolbar = activity.findViewById(R.id.l0);
        String add = activity.getString(R.string.X);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && add.contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        // Finishing is awaited before the server's store is read, so the stored entry is checked
        // only after the page is done.
        TestEnvironment.waitFor(activity::isFinishing);
        // Kept emoticons are stored per uid, and this is the uid passed to login; exactly one
        // entry means the image was kept once.
        List<Map<String, Object>> kept = server.bxchat.customEmoticons.get("7402");
        assertEquals(1, kept.size());
    }
}
