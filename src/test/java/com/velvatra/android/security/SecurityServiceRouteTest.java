/*
 * Looks up the security provider through ARouter twice, once by its interface type and once by its
 * /security/service path, and expects the same SecurityServiceImpl instance both times.
 */
package com.velvatra.android.security;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.android.security.securityservice.ISecurityService;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The security provider: looked up by its type, as SecurityService does, or by its path, it is the one implementation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityServiceRouteTest {

    @Test
    public void theProviderIsFoundByTypeAndByPath() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());

        ISecurityService byType = ARouter.getInstance().navigation(ISecurityService.class);
        Object byPath = ARouter.getInstance().build("/security/service").navigation();

        assertTrue(byType instanceof SecurityServiceImpl);
        // assertSame rather than equals: both lookups must return one shared object, so any state
        // the provider keeps is seen by either kind of caller.
        assertSame(byType, byPath);
    }
}
