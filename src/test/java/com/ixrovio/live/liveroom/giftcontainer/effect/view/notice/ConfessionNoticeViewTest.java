/*
 * Renders a ConfessionNoticeView from a LiveRoomNotification whose background is a real PNG
 * written to the app cache. It then checks the shown text, the go-now label and that a background
 * drawable was set. setUp starts TestEnvironment on the Robolectric application before each test
 * so the view can be built against it.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.ixrovio.baselive.im.msg.LiveRoomNotification;
import com.ixrovio.baselive.im.msg.NoticeType;
import com.ixrovio.baselive.im.msg.SpecialType;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.view.MarqueeRichView;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * The confession banner shows the notice's text on its downloaded background; the go-now label
 * hides when the notice filters navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfessionNoticeViewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
    }

    @Test
    public void showsTheTextOnItsBackgroundAndHidesGoNowWhenFiltered() throws Exception {
        // Writes a small 40x20 PNG so the view has a real file path to decode as its background.
        File png = new File(app.getCacheDir(), "confession.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfessionNoticeView view = new ConfessionNoticeView(app);
        // The view has no parent here, so it is given its own layout params.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(1, 1));
        LiveRoomNotification notice = new LiveRoomNotification(NoticeType.ProfessNotice, "", null, null,
                null, null, null, 0, 0, "I confess", null, png.getPath(), 0, 0, null, null, "", "", null, 0,
                null, SpecialType.PNG, 0, false, 0, "", "", false, "", null, 2, true, new LinkedList<>());

        // The same PNG path is passed to showNotice directly and also inside the notice.
        view.showNotice(png.getPath(), notice);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("I confess", ((MarqueeRichView) view.findViewById(R.id.tvProfessContent)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tvRightNow).getVisibility());
        // A non-null background on professBackground shows that a drawable was set from the file.
        assertEquals(true, view.findViewById(R.id.professBackground).getBackground() != null);
    }
}
