/*
 * Builds a HighLightView straight from a hand-made highlight message, with no room around it. It
 * checks, with no looper idling, that showHighLight makes the view visible and puts the price into
 * the diamond label. It also checks that one tap on the right-hand button reaches the progress
 * listener once.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.ixrovio.baselive.im.msg.GiftHighLightMessage;
import com.ixrovio.lego.iconfont.IconFontDrawableView;
import com.ixrovio.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvatra.environment.TestEnvironment;

/** The gift highlight shows the gift's price; tapping its button hands the tap on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighLightViewTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsThePriceAndHandsOnTheTap() {
        HighLightView view = new HighLightView(RuntimeEnvironment.getApplication());
        GiftHighLightMessage message = new GiftHighLightMessage();
        // 520 is the price the diamond label must show. The other fields only need to be present.
        message.setGiftHighLightInfo(new GiftHighLightMessage.GiftHighLightInfo("9", 0, "img", 520, null));
        message.setShow(new GiftHighLightMessage.HighLightShow("bg.png", 0, null));
        int[] taps = {0};
        // The one-element array lets the lambda count taps.
        view.setOnViewProgressClickListener(v -> taps[0]++);

        // No looper is idled after this call, so the visibility and text must be set
        // synchronously.
        view.showHighLight(message);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("520", ((IconFontDrawableView) view.findViewById(R.id.giftDiamond)).getContentText().toString());
        view.findViewById(R.id.giftRight).performClick();
        assertEquals(1, taps[0]);
    }
}
