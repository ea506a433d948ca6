package com.bx.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BXBaseListActivityTest {

    @Test
    public void theHeaderImageReachesUnderTheListCardOnceItIsLaidOut() {
        Lux.init(RuntimeEnvironment.getApplication(), null);
        BXBaseListActivity screen = Robolectric.buildActivity(BXBaseListActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();

        int height = screen.ivTitleBackground.getLayoutParams().height;
        // In the plain vertical layout the image, first laid out empty, now pushes the card down by
        // its own height: the card stood at its top less that height when the header was sized.
        int cardTop = screen.layoutRecycleView.getTop() - height;
        assertTrue(cardTop > 0);
        assertEquals(cardTop + screen.getToolbar().getToolbarHeight() + LuxScreenUtil.dpToPxInt(20f), height);
    }
}
