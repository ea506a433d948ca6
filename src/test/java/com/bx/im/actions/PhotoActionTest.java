/*
 * Sends a camera photo from a P2P chat end to end. Setup turns the debug build off and logs in uid
 * 7301. The test registers a camera activity for ACTION_IMAGE_CAPTURE, opens the chat and the more
 * panel, and taps the PhotoAction cell. It then writes a JPEG to the EXTRA_OUTPUT uri of the
 * intent the chat started for result and answers RESULT_OK. It waits for an image message in the
 * session and for the photo row's progress view to hide, and checks that the row's other status
 * marks are not visible. Teardown restores the debug flag and empties FileProvider's static root
 * cache.
 */
package com.bx.im.actions;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.im.view.InputView;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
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

import java.io.OutputStream;

import stubserver.StubServer;

/** In a P2P chat the more panel's 相册 takes a photo with the device's camera; the photo goes to the peer as an image message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoActionTest {

    private StubServer server;
    private boolean debug;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // A release build: the debug build's send toasts come from the send's worker thread.
        debug = DebugServiceImpl.enabled;
        // The previous debug flag is kept in debug so tearDown can restore it for later tests.
        DebugServiceImpl.setEnabled(false);
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
        DebugServiceImpl.setEnabled(debug);
        // the file provider keeps each authority's roots, made from this test's files folder, for the next tests
        try {
            // sCache is private and static in FileProvider, so it is reached by reflection with a
            // null receiver; any reflection failure becomes an AssertionError so teardown fails
            // loudly.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theCamerasPhotoReachesThePeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.imAccounts.put("7302", "acc7302");
        // Camera and storage permissions are granted up front, so the chat's permission checks
        // pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device's camera app
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering the activity and its filter lets an ACTION_IMAGE_CAPTURE intent with the
        // default category resolve to an app in the package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);

        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer")).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        InputView input = chat.messageFragment.inputView;
        // The input row's last item opens the more panel, where the PhotoAction cell lives.
        input.itemContainer.getChildAt(input.itemContainer.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MoreActionFragment more = chat.messageFragment.moreActionFragment;
        TestEnvironment.waitFor(() -> more.actionsPanel != null);
        View photoCell = null;
        // Scans every action on the panel's pager; if several are PhotoActions the last one's cell
        // is kept, and if none is, photoCell stays null.
        for (BaseAction action : more.actionsPanel.pagerAdapter.actions) {
            if (action instanceof PhotoAction) {
                photoCell = more.actionsPanel.findViewByAction(action);
            }
        }
        GridView grid = (GridView) photoCell.getParent();
        grid.performItemClick(photoCell, grid.getPositionForView(photoCell), photoCell.getId());

        // The camera writes its photo where the chat asked, and answers OK.
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        Intent shot = shadowOf(app).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is the uri the chat asked the camera to write to; writing through the
        // content resolver puts the photo where the chat will read it.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // The photo is a blank 64x48 ARGB bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the camera's answer for the intent that was started for result,
        // with RESULT_OK and an empty data intent.
        shadowOf((Activity) chat).receiveResult(shot, Activity.RESULT_OK, new Intent());

        TestEnvironment.waitFor(() -> {
            IMMessage last = LocalServer.INSTANCE.queryLastMessage("acc7302", SessionTypeEnum.P2P);
            return last != null && last.getMsgType() == MsgTypeEnum.image;
        });
        // the photo's row, once uploaded and accepted: no progress, spinner or failed mark
        RecyclerView list = chat.findViewById(R.id.z6);
        // The p5 view is waited on first, since it hides once the upload finishes; the remaining
        // marks are then checked in one pass.
        TestEnvironment.waitFor(() -> photoRow(list) != null && photoRow(list).findViewById(R.id.p5).getVisibility() != View.VISIBLE);
        for (int mark : new int[]{R.id.o5, R.id.L5, R.id.a3}) {
            assertNotEquals(View.VISIBLE, photoRow(list).findViewById(mark).getVisibility());
        }
    }

    /**
     * Returns the first attached list child that contains a q5 view, or null when no row has one.
     */
    private static View photoRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.q5) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
