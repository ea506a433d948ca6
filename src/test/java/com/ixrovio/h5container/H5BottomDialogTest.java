/*
 * Opens the web page screen through the /webpage/entry route and sends the bridge a
 * rightButtonClick action, as the page would. It then checks that the bottom sheet fragment
 * appears and that its Cancel removes it. Route tables and the H5 container are set up first
 * through the same helpers XxqH5ActivityTest uses.
 */
package com.ixrovio.h5container;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The base bottom sheet (BaseBottomSheetFragment) as the web page shows it: the page's menu button
 * (the bridge's rightButtonClick, handled by the app's share plugin) opens H5BottomDialog over the
 * page, and its Cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BottomDialogTest {

    @Test
    public void thePageMenuButtonOpensTheSheetAndCancelClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // Loads the route tables that resolve /webpage/entry.
        XxqH5ActivityTest.loadUniverseTables();
        H5Helper.initH5Container(app);
        ARouter.getInstance().build("/webpage/entry").withString("url", "https://m.alpha.example/universe/help").navigation();
        // Under Robolectric, navigation only records the started intent, so the screen is built
        // from that intent by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        XxqH5Activity activity = Robolectric.buildActivity(XxqH5Activity.class, started).setup().get();

        // The action JSON carries no callbackId.
        activity.getH5Delegate().getBridgeContext().call("{\"action\":\"rightButtonClick\"}");
        // Runs the posted fragment transaction that adds the sheet.
        ShadowLooper.idleMainLooper();
        H5BottomDialog sheet = null;
        // Takes the last H5BottomDialog in the manager. If none was added, sheet stays null and
        // assertNotNull reports it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof H5BottomDialog) {
                sheet = (H5BottomDialog) fragment;
            }
        }
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        // behavior is read straight from the field and is expected to be set once the sheet's
        // dialog is showing.
        assertNotNull(sheet.behavior);

        // The Cancel button is found through the sheet's contentView field.
        sheet.contentView.findViewById(R.id.btnCancel).performClick();
        // Idles the looper so the removal transaction runs before isAdded is read.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isAdded());
    }
}
