/*
 * Resolves IConfigService through ARouter after loading the route fixture and checks that the
 * instance is this module's service. It then reads values from the config bundled with the app: a
 * present key, a missing key that falls back to the caller's default, and a field that the service
 * has put into GeneralPreference's config.
 */
package com.ixrovio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.configservice.IConfigService;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The config service that ARouter gives for IConfigService: it loads the bundled config and hands
 * its pages to the user info store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniverseConfigServiceTest {

    @Test
    public void theBundledConfigIsLoadedAndHandedOn() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        // Looking the service up by interface depends on the route fixture loaded on the line
        // above.
        IConfigService service = ARouter.getInstance().navigation(IConfigService.class);
        assertTrue(service instanceof UniverseConfigService);

        assertEquals("https://h5.app.example/agreement/user", service.getString("xxqUserAgreementUrl", ""));
        // A missing key returns the caller's default as given, here "fallback".
        assertEquals("fallback", service.getString("noSuchKey", "fallback"));
        // Read from the user info store rather than from the service, so it shows that loading
        // also handed the config on.
        assertEquals("https://h5.app.example/agreement/privacy",
                GeneralPreference.getInstance().getConfig().xxqUserPrivacyAgreementUrl);
    }
}
