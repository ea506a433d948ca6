/*
 * Builds a LuxNoticeCell from attributes given in code and checks both what those attributes set
 * up and how setEndView and setShowArrow take turns in the end slot. cell() gives each test a
 * fresh cell, so the swap test starts with the arrow in place.
 */
package com.velvatra.lux.widget.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvatra.lux.Lux;
import com.velvatra.lux.R;
import com.velvatra.lux.widget.LuxIconFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The notice cell reads its attributes through the short R.styleable names: the text, its colour,
 * the marquee, the arrow and the close icon; the end container holds the arrow or the caller's view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuxNoticeCellTest {

    private LuxNoticeCell cell() {
        // Every test builds its cell through here, so Lux has the application before any
        // LuxNoticeCell is constructed.
        Lux.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour is given as an ARGB string, so 0xff884400 is what both the text and the arrow
        // should report. Marquee, arrow and close are all switched on.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lnc_text, "今晚八点开播")
                .addAttribute(R.attr.lnc_textColor, "#ff884400")
                .addAttribute(R.attr.lnc_marquee, "true")
                .addAttribute(R.attr.lnc_showArrow, "true")
                .addAttribute(R.attr.lnc_showClose, "true")
                .build();
        return new LuxNoticeCell(activity, attrs);
    }

    @Test
    public void theLayoutsAttributesReachTheTextArrowAndClose() {
        LuxNoticeCell cell = cell();
        TextView text = cell.findViewById(R.id.v);
        FrameLayout end = cell.findViewById(R.id.s);
        FrameLayout close = cell.findViewById(R.id.q);

        assertEquals("今晚八点开播", text.getText().toString());
        assertEquals(0xff884400, text.getCurrentTextColor());
        assertEquals(TextUtils.TruncateAt.MARQUEE, text.getEllipsize());
        assertEquals(View.VISIBLE, end.getVisibility());
        assertTrue(end.getChildAt(0) instanceof LuxIconFont);
        assertEquals(0xff884400, ((LuxIconFont) end.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, close.getChildAt(0).getVisibility());
    }

    @Test
    public void anEndViewReplacesTheArrowUntilTheArrowIsAskedForAgain() {
        LuxNoticeCell cell = cell();
        FrameLayout end = cell.findViewById(R.id.s);
        View arrow = end.getChildAt(0);
        View badge = new View(cell.getContext());

        // setEndView replaces the arrow rather than adding beside it, leaving a single child.
        cell.setEndView(badge, 10, 10);
        assertEquals(1, end.getChildCount());
        assertSame(badge, end.getChildAt(0));

        // Asking for the arrow again puts back the same arrow view that was there at the start,
        // not a new one.
        cell.setShowArrow(true);
        assertEquals(1, end.getChildCount());
        assertSame(arrow, end.getChildAt(0));

        // Hiding the arrow hides the whole end slot.
        cell.setShowArrow(false);
        assertEquals(View.GONE, end.getVisibility());
    }
}
