/*
 * Builds a BxNoMoreDataView from an attribute set holding three values: text content, text colour
 * and a margin. It reads them back from the view's TextView and that TextView's LinearLayout
 * parameters.
 */
package com.bx.bxui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.bxui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The widget reads its attributes through the short R.styleable names (build/styleable-aliases):
 * each value set in the layout reaches the part of the view it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BxNoMoreDataViewTest {

    @Test
    public void theLayoutsAttributesReachTheTextAndItsMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Values are strings, as in layout XML. "7px" is an absolute pixel size, so no density
        // scaling applies and the margins can be compared with exactly 7.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.noMoreContent, "没有更多了")
                .addAttribute(R.attr.noMoreTextColor, "#ff112233")
                .addAttribute(R.attr.noMoreMargin, "7px")
                .build();

        BxNoMoreDataView view = new BxNoMoreDataView(activity, attrs);
        TextView text = view.findViewById(R.id.i);

        assertEquals("没有更多了", text.getText().toString());
        assertEquals(0xff112233, text.getCurrentTextColor());
        // The cast holds only if the text sits in a LinearLayout. The single margin attribute is
        // expected on both the top and bottom margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text.getLayoutParams();
        assertEquals(7, params.topMargin);
        assertEquals(7, params.bottomMargin);
    }
}
