/*
 * Drives GraffitiPaletteView with built touch streams and reads how many gifts it reports through
 * its change listener, which stores the count in shown. Each drag is a down, one move per given
 * coordinate and an up, all on the diagonal. The listener's stock check always returns true, so
 * only spacing, undo and the gift's own flags limit what is placed. Every check first draws the
 * palette onto a 400x400 bitmap canvas and then reads shown.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velvatra.environment.TestEnvironment;

import java.util.LinkedList;

/** The graffiti palette: a drag places the gift along the path, spaced apart; undo takes the stroke back; a locked gift draws nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GraffitiPaletteViewTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Written by onPaletteChange; -1 until the palette first reports.
     */
    private int shown = -1;

    @Test
    public void dragPlacesSpacedPointsAndUndoRemovesTheStroke() {
        GraffitiPaletteView palette = new GraffitiPaletteView(RuntimeEnvironment.getApplication());
        // measure(0, 0) passes unspecified specs, so the view chooses its own size before layout.
        palette.measure(0, 0);
        palette.layout(0, 0, palette.getMeasuredWidth(), palette.getMeasuredHeight());
        palette.setPaletteChangeListener(new GraffitiPaletteView.PaletteChangeListener() {
            @Override
            public void onPaletteChange(LinkedList<GraffitiGift> gifts) {
                shown = gifts.size();
            }

            @Override
            public boolean checkStock(int currentSelectedCount) {
                return true;
            }
        });
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A 20x20 image for gift id 7; that id is looked for in the JSON below.
        palette.setGift(new GraffitiGift(bitmap, 10, 7, 0, 0, 0, false, false));
        drag(palette, 50, 52, 100);
        palette.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // The stroke passes 50, 52 and 100 on each axis yet yields 2 gifts, so points that close
        // together do not each get a gift.
        assertEquals(2, shown);
        assertTrue(palette.toJson().contains("\"id\":7"));

        // Undo removes the only stroke, so the count falls to 0.
        palette.undoLastStroke();
        palette.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(0, shown);

        // Gift id 8 is built with its last flag true; a full drag with it leaves shown at 0.
        palette.setGift(new GraffitiGift(bitmap, 10, 8, 0, 0, 0, false, true));
        drag(palette, 50, 100, 150);
        palette.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(0, shown);
    }

    @Test
    public void undoTakesBackOnlyTheLastStrokeOverAnEarlierOne() {
        GraffitiPaletteView palette = new GraffitiPaletteView(RuntimeEnvironment.getApplication());
        palette.measure(0, 0);
        palette.layout(0, 0, palette.getMeasuredWidth(), palette.getMeasuredHeight());
        palette.setPaletteChangeListener(new GraffitiPaletteView.PaletteChangeListener() {
            @Override
            public void onPaletteChange(LinkedList<GraffitiGift> gifts) {
                shown = gifts.size();
            }

            @Override
            public boolean checkStock(int currentSelectedCount) {
                return true;
            }
        });
        palette.setGift(new GraffitiGift(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 10, 7, 0, 0, 0, false, false));
        // The second stroke retraces the first.
        drag(palette, 50, 52, 100);
        // A second stroke over exactly the same points.
        drag(palette, 50, 52, 100);
        palette.undoLastStroke();
        palette.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Undo removes only the second stroke, and the first stroke's 2 gifts remain even though
        // both strokes cover the same points.
        assertEquals(2, shown);
    }

    /**
     * Every event shares one timestamp, and x and y get the same value, so each point lies on the
     * diagonal.
     */
    private static void drag(GraffitiPaletteView palette, float... points) {
        long t = SystemClock.uptimeMillis();
        // The down starts at the first point, which the loop then also sends as a move.
        palette.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[0], 0));
        for (float p : points) {
            palette.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p, p, 0));
        }
        palette.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, points[points.length - 1], points[points.length - 1], 0));
    }
}
