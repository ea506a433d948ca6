/*
 * Builds HermesService through Robolectric's service controller, which runs onCreate. It then
 * calls onStartCommand and onBind directly, to check that a started service asks to be restarted
 * with START_STICKY and hands out no binder.
 */
package com.velvatra.hermes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM layer's service, started as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HermesServiceTest {

    @Test
    public void startedServiceStaysStickyAndGivesNoBinder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HermesService.class);
        HermesService service = Robolectric.buildService(HermesService.class, intent).create().get();

        // Flags 0 and startId 1 are the values of a plain first start.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        assertNull(service.onBind(intent));
    }
}
