package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velvatra.briralio.common.R;
import com.velvatra.briralio.common.YPPBriralioActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.loader.IDoricJSLoader;

/** The script page: its source is loaded through the JS loaders and shown under its alias. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPPBriralioActivityTest {

    @BeforeClass
    public static void addLoader() {
        DoricJSLoaderManager.getInstance().addJSLoader(new IDoricJSLoader() {
            @Override
            public boolean filter(String source) {
                return source.startsWith("test://");
            }

            @Override
            public AsyncResult<String> request(String source) {
                return new AsyncResult<>("Entry('" + source.substring(7) + "')");
            }
        });
    }

    private static YPPBriralioActivity open(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YPPBriralioActivity.class)
                .putExtra("source", source).putExtra("alias", "home").putExtra("extra", "{\"uid\":7}");
        YPPBriralioActivity activity = Robolectric.buildActivity(YPPBriralioActivity.class, intent).setup().get();
        // Draining lets the loader's result and the fragment setup finish before a test reads the
        // panel.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadedScriptGoesToThePanelUnderItsAlias() {
        YPPBriralioActivity activity = open("test://home.js");
        DoricContext context = activity.mBriralioFragment.getBriralioPanel().getBriralioContext();
        assertEquals("Entry('home.js')", context.getScript());
        assertEquals("home", context.getAlias());
        assertEquals("{\"uid\":7}", context.getExtra());
        assertEquals(View.GONE, activity.findViewById(R.id.maskContainer).getVisibility());
    }

    @Test
    public void aSourceNoLoaderTakesShowsTheErrorAndBackCloses() {
        YPPBriralioActivity activity = open("missing://home.js");
        View retry = activity.findViewById(R.id.briralio_mask_error_retry);
        // The retry button's parent is the error container, which must be visible.
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        assertEquals(null, activity.mBriralioFragment.getBriralioPanel().getBriralioContext());
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainLoadsItsScriptAgain() {
        YPPBriralioActivity activity = open("test://home.js");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and re-attaching with commitNow destroys and recreates the fragment's view,
        // and the script is expected back in the new panel's context.
        fragments.beginTransaction().detach(activity.mBriralioFragment).commitNow();
        fragments.beginTransaction().attach(activity.mBriralioFragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Entry('home.js')", activity.mBriralioFragment.getBriralioPanel().getBriralioContext().getScript());
    }
}
