/*
 * Checks the status text of each row on the permission screen opened through its route.
 * Permissions are granted on the shadow application; the screen reads them when created, and a
 * later grant only shows after the controller pauses and resumes it. setUp loads only the test
 * environment and route fixtures, since no backend or login is involved.
 */
package com.ixrovio.usercenter.setting.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The settings' system permissions screen: each row shows whether its permission is granted, and
 * a permission granted while the screen was away shows as open once it is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqPermissionActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UniverseRoutesFixture.load();
    }

    /**
     * Every row has a view with the same status id, so it is looked up inside the given row rather
     * than on the screen.
     */
    private static String status(XxqPermissionActivity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.permissionStatus)).getText().toString();
    }

    @Test
    public void rowsShowTheGrantedPermissions() throws Exception {
        // Granted before the screen exists, so the first check already sees the camera as granted.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        ARouter.getInstance().build("/userCenter/xxqPermission").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<XxqPermissionActivity> controller =
                Robolectric.buildActivity(XxqPermissionActivity.class, started).setup();
        XxqPermissionActivity screen = controller.get();

        assertEquals("已开启", status(screen, R.id.permissionCamera));
        // Audio is not granted yet, so its row shows the other label.
        assertEquals("去设置", status(screen, R.id.permissionAudio));

        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // Granted after creation; pause and resume make the screen check the permissions again.
        controller.pause().resume();

        assertEquals("已开启", status(screen, R.id.permissionAudio));
    }
}
