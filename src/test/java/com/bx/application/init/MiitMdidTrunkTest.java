/*
 * Calls MiitMdidTrunk through its string-keyed call method, on an instance made by reflection.
 * init with the application answers true, init with no argument answers false, and getOaid first
 * answers an empty string. Once the helper's oaid is cleared, getOaid answers the value stored
 * under miit_oaid, and an unknown name answers null.
 */
package com.bx.application.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device id trunk: init asks the id service, getOaid answers the id kept from an earlier run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiitMdidTrunkTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initStartsTheIdServiceAndGetOaidAnswersTheKeptId() throws Exception {
        // getConstructor needs a public no-argument constructor, and the test fails with an
        // exception otherwise.
        MiitMdidTrunk trunk = MiitMdidTrunk.class.getConstructor().newInstance();

        assertEquals(true, trunk.call("init", RuntimeEnvironment.getApplication()));
        assertEquals(false, trunk.call("init"));
        assertEquals("", trunk.call("getOaid"));

        // Clearing the helper's oaid makes getOaid fall back to the cached value put just below.
        MiitHelper.getInstance().oaid = null;
        SPCacheService.getInstance().put("miit_oaid", "oaid-1");
        assertEquals("oaid-1", trunk.call("getOaid"));
        assertNull(trunk.call("unknown"));
    }
}
