/*
 * Checks two lifecycle rules of the base activity with a subclass that counts onFirstResume calls.
 * After setup and two more pause-resume rounds the count is still one, and destroying the screen
 * leaves its disposables2 container disposed.
 */
package com.bx.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The bx core base screen: its first resume is told once, its subscriptions end with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        int firstResumes;

        @Override
        public int getLayoutId() {
            return R.layout.b;
        }

        @Override
        public void onFirstResume() {
            firstResumes++;
        }
    }

    @Test
    public void theFirstResumeIsToldOnceAndSubscriptionsEndWithTheScreen() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // Two further resumes after setup's own; a count above one would mean the hook fires on
        // every resume.
        controller.pause().resume().pause().resume();
        assertEquals(1, screen.firstResumes);

        controller.pause().stop().destroy();
        assertTrue(screen.disposables2.isDisposed());
    }
}
