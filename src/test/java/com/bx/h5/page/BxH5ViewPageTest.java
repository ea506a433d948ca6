package com.bx.h5.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bx.h5.BxH5Activity;
import com.bx.h5.R;
import com.velvatra.android.h5container.H5Fragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The BX page view hosts the BX H5 screen's page, and shows its error view with a retry that loads the page again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxH5ViewPageTest {

    private static final String PAGE = "https://m.bx.example/event";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        CommonModule.init(app, false);
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        // the BX page view for the H5 screens, as the BX app hands it to the container
        H5Manager.setPageViewFactory(new H5PageViewFactory() {
            @Override
            public H5ViewPage createPrimaryPage() {
                return new BxH5ViewPage();
            }

            @Override
            public H5ViewPage createSecondaryPage() {
                return new BxH5ViewPage(false);
            }
        });
    }

    @After
    public void tearDown() {
        H5Manager.setPageViewFactory(null);
    }

    @Test
    public void thePageIsHostedAndRetriedFromItsErrorView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BxH5Activity.class).putExtra("url", PAGE);
        BxH5Activity activity = Robolectric.buildActivity(BxH5Activity.class, intent).setup().get();
        H5Fragment fragment = activity.getH5Delegate().fragment;
        assertTrue(fragment.viewPage instanceof BxH5ViewPage);
        BxH5ViewPage page = (BxH5ViewPage) fragment.viewPage;
        assertSame(page.getWebView(), fragment.webView);
        ShadowWebView shadow = (ShadowWebView) shadowOf(fragment.webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        page.showErrorView();
        View error = page.getStateView().findViewById(R.id.retryButton);
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(View.GONE, fragment.webView.getVisibility());

        error.performClick();
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
    }
}
