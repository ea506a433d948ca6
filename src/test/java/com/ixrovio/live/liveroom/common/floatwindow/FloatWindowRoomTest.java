package com.ixrovio.live.liveroom.common.floatwindow;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.DialogInterface;

import com.ixrovio.baselive.base.Provider;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.common.entity.GameStatus;
import com.mivomex.common.util.FloatWindowManager;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * The room's float window over a room entered by its route: another sound that asks the window to
 * close while the viewer is in a link goes on once the viewer agrees to end the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowRoomTest {

    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        if (FloatWindowHelper.getInstance().isWindowShowing()) {
            FloatWindowHelper.getInstance().closeWindow2();
        }
        entry.close();
        // the room's shared state (the viewer's link among it) lives for the JVM
        Provider.instance.clear();
    }

    @Test
    public void endingTheLinkLetsTheAskingSoundGoOn() {
        entry.enter("10001");
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowHelper.getInstance().show(0, "10001", null, null, false, null);
        GameStatus status = new GameStatus();
        status.setRTPLinking(true);
        Provider.instance.provide(status);
        AtomicBoolean goesOn = new AtomicBoolean();

        FloatWindowManager.INSTANCE.closeFloatWindow("test", () -> {
            goesOn.set(true);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestEnvironment.waitForFrames(goesOn::get);
        assertFalse(FloatWindowHelper.getInstance().isWindowShowing());
    }
}
