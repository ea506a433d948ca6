package com.bx.h5.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.bx.h5.BxH5Activity;
import com.bx.h5.H5PageRule;
import com.bx.h5.R;
import com.velvatra.android.h5container.H5Fragment;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The BX page view hosts the BX H5 screen's page, and shows its error view with a retry that loads the page again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxH5ViewPageTest {

    private static final String PAGE = "https://m.bx.example/event";

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Before
    public void setUp() {
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(page.app);
        ApiServiceManager.getInstance().init(new TestApiConfig());
        page.init(new H5Manager.Builder());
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
        H5Fragment fragment = page.open(BxH5Activity.class, PAGE).getH5Delegate().fragment;
        assertTrue(fragment.viewPage instanceof BxH5ViewPage);
        BxH5ViewPage viewPage = (BxH5ViewPage) fragment.viewPage;
        assertSame(viewPage.getWebView(), fragment.webView);
        ShadowWebView shadow = (ShadowWebView) shadowOf(fragment.webView);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        viewPage.showErrorView();
        View error = viewPage.getStateView().findViewById(R.id.retryButton);
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(View.GONE, fragment.webView.getVisibility());

        error.performClick();
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
    }
}
