package com.bx.deal.business.bus.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$deal;
import com.oblaria.core.BusTrunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The deal group's route-path trunks, made from their route table entries as ARouter makes them. */
@RunWith(RobolectricTestRunner.class)
public class DealBusTrunksTest {

    private static BusTrunk trunk(String path) throws Exception {
        Map<String, RouteMeta> atlas = new HashMap<>();
        new ARouter$$Group$$deal().loadInto(atlas);
        return (BusTrunk) atlas.get(path).getDestination().getConstructor().newInstance();
    }

    @Test
    public void pluginDegradeMapsPluginActionsToRoutes() throws Exception {
        BusTrunk degrade = trunk("/deal/pluginDegrade");
        assertEquals("/order/center", degrade.call("/OrderCenterPlugin"));
        assertEquals("/order/createV2", degrade.call("/DirectionalOrderPlugin"));
        assertEquals("/skill/mySkill", degrade.call("/AcceptOrderSetting"));
        assertNull(degrade.call("/Unknown"));
        assertNull(degrade.call());
    }

    @Test
    public void pathReplaceRewritesTheOldOrderCreatePath() throws Exception {
        BusTrunk replace = trunk("/deal/pathReplace4String");
        assertEquals("/order/create?id=1", replace.call("/order/yueWanOrderCreate?id=1"));
        assertEquals("/user/home", replace.call("/user/home"));
    }
}
