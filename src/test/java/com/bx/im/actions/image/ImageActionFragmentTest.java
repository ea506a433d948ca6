/*
 * Sends a photo picked in the image panel and checks its row. The test writes a PNG to the cache
 * folder and registers a MediaStore provider. It inserts one image row for that file, grants
 * storage permissions and opens the P2P chat with acc7302. It opens the image panel and waits for
 * its adapter to hold exactly one item. After laying out the panel's list, it checks that item and
 * taps send. It waits for an image message in the session, for the picture row and for its p5 view
 * to hide, and checks that the row's other status marks are not visible. The debug flag is turned
 * off in setup and restored in teardown.
 */
package com.bx.im.actions.image;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.android.luxalbum.AlbumMediaStoreTest;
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

import stubserver.StubServer;

/** In a P2P chat the image panel lists the album's photos; the one checked goes to the peer and shows as the chat's image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageActionFragmentTest {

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
    public void theCheckedPhotoIsSentAndShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A blank 40x30 PNG written to the cache folder gives the MediaStore row a real file at
        // its DATA path.
        File photo = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers AlbumMediaStoreTest's provider under MediaStore.AUTHORITY, so MediaStore
        // inserts and queries through the content resolver reach it.
        Robolectric.setupContentProvider(AlbumMediaStoreTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, photo.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.SIZE, photo.length());
        values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
        // The row carries the columns the album query reads: name, MIME type, size, path,
        // modification time, image media type and a bucket id of "camera".
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put("bucket_id", "camera");
        // The row goes into the external files table, where the image panel's list is expected to
        // find it.
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.state.imAccounts.put("7302", "acc7302");
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer")).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        // imageActionIndex gives the input row position of the image item, which opens the panel
        // under the tag image_action.
        chat.messageFragment.inputView.itemContainer.getChildAt(chat.messageFragment.imageActionIndex).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageActionFragment images = (ImageActionFragment) chat.messageFragment.getChildFragmentManager().findFragmentByTag("image_action");
        // An item count of exactly 1 confirms the panel lists only the inserted photo.
        TestEnvironment.waitFor(() -> images.adapter != null && images.adapter.getItemCount() == 1);
        RecyclerView row = images.recyclerView;
        // The list is measured exactly at 1000x500 and laid out, so position 0 gets a bound view
        // holder; without layout findViewHolderForAdapterPosition returns null.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1000, 500);
        ((ImageActionAdapter.ImageActionViewHolder) row.findViewHolderForAdapterPosition(0)).checkView.performClick();
        // Checking the item first means the send button sends a selection of that one photo.
        images.sendButton.performClick();

        TestEnvironment.waitFor(() -> {
            IMMessage last = LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P);
            return last != null && last.getMsgType() == MsgTypeEnum.image;
        });
        RecyclerView list = chat.findViewById(R.id.z6);
        // The row is waited on before its marks, since pictureRow returns null until a row with a
        // visible q5 view is bound.
        TestEnvironment.waitFor(() -> pictureRow(list) != null);
        // the upload and the IM's acceptance reach the row: no progress, spinner or failed mark
        TestEnvironment.waitFor(() -> pictureRow(list).findViewById(R.id.p5).getVisibility() != View.VISIBLE);
        for (int mark : new int[]{R.id.o5, R.id.L5, R.id.a3}) {
            assertNotEquals(View.VISIBLE, pictureRow(list).findViewById(mark).getVisibility());
        }
    }

    /**
     * Returns the first attached row whose q5 view exists and is visible, or null; rows with a
     * hidden q5 do not count.
     */
    private static View pictureRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.q5);
            if (image != null && image.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
