package com.bx.deal.business.bus.impl;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblaria.core.BusTrunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The deal group's plugin degrade trunk, made as ARouter makes a provider (by its no-argument constructor). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DealBusTrunksTest {


    @Test
    public void pluginDegradeMapsPluginActionsToRoutes() throws Exception {
        BusTrunk degrade = PluginDegradeBusTrunk.class.getConstructor().newInstance();
        assertEquals("/order/center", degrade.call("/OrderCenterPlugin"));
        assertEquals("/order/createV2", degrade.call("/DirectionalOrderPlugin"));
        assertEquals("/skill/mySkill", degrade.call("/AcceptOrderSetting"));
        assertNull(degrade.call("/Unknown"));
        assertNull(degrade.call());
    }
}
