/*
 * Sends an image handed back by the album page and opens its preview. The test writes a PNG to the
 * cache folder, opens the P2P chat with acc7302 and calls onActivityResult with a bundle holding
 * one AlbumItem for that file. It waits for an image message in the session and for a row with a
 * visible image, then clicks that row. It expects the next started activity to be
 * ImagePreviewActivity. It builds that page, waits for the pager to hold one page and checks that
 * the indicator reads "1/1". The debug flag is turned off in setup and restored in teardown.
 */
package com.bx.im.actions.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/** In a P2P chat the album's picked image goes to the peer as an image message; its row opens the image preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageMessageTest {

    private StubServer server;
    private boolean debug;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // A release build: the debug build's send toasts come from the send's worker thread.
        debug = DebugServiceImpl.enabled;
        DebugServiceImpl.setEnabled(false);
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
        DebugServiceImpl.setEnabled(debug);
    }

    @Test
    public void aPickedImageIsSentAndItsRowOpensThePreview() throws Exception {
        // A blank 40x30 PNG in the cache folder is the file the picked AlbumItem points to.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.state.imAccounts.put("7302", "acc7302");
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);

        // The album page answers the chat's request 9 with the picked image.
        AlbumItem picked = new AlbumItem();
        picked.setPath(image.getAbsolutePath());
        ArrayList<AlbumItem> selection = new ArrayList<>();
        selection.add(picked);
        Bundle result = new Bundle();
        result.putParcelableArrayList("state_selection", selection);
        // The selection travels as the album page's result: result code 121, an
        // extra_result_bundle extra whose state_selection list holds the one picked item.
        chat.onActivityResult(9, 121, new Intent().putExtra("extra_result_bundle", result));

        TestEnvironment.waitFor(() -> {
            IMMessage last = LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P);
            return last != null && last.getMsgType() == MsgTypeEnum.image;
        });
        RecyclerView list = chat.findViewById(R.id.z6);
        // imageRow returns the row's t5 body rather than the whole row, so the click lands on the
        // view that opens the preview.
        TestEnvironment.waitFor(() -> imageRow(list) != null);
        imageRow(list).performClick();

        // Clicking the row only records the start under Robolectric; the recorded intent is
        // checked for its target class and then used to build the page.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Building the preview from the recorded intent runs it through its lifecycle; the idle
        // that follows runs what it posted during setup.
        Activity page = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = page.findViewById(R.id.Oa);
        // The pager's adapter is filled asynchronously, so the test waits for it to exist and hold
        // exactly one page.
        TestEnvironment.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // The page indicator tells the first of one image from the start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", ((TextView) page.findViewById(R.id.Q8)).getText().toString());
    }

    /**
     * Returns the t5 body of the first attached row whose q5 view inside it is visible, or null
     * when no row qualifies.
     */
    private static View imageRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View body = list.getChildAt(i).findViewById(R.id.t5);
            if (body != null && body.findViewById(R.id.q5) != null && body.findViewById(R.id.q5).getVisibility() == View.VISIBLE) {
                return body;
            }
        }
        return null;
    }
}
