/*
 * Builds a VerticalTabLayout from an attribute set holding only tabBackgroundColor. It checks that
 * the layout's first child has a ColorDrawable background of that colour.
 */
package com.bx.bxui.tablayout.verticaltablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.bx.bxui.R;
import com.velvatra.commonlib.utils.CommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The background colour set in the layout paints the vertical tab list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerticalTabLayoutTest {

    @Test
    public void theBackgroundColourAttributePaintsTheTabList() {
        // The common module is given the application before any activity or view is created in
        // this test.
        CommonModule.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The colour is written as the string a layout XML would hold. The view should receive it
        // as the integer 0xff112233, which is what the assertion compares.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabBackgroundColor, "#ff112233")
                .build();

        VerticalTabLayout layout = new VerticalTabLayout(activity, attrs);

        // The cast fails the test unless child 0's background is a ColorDrawable.
        assertEquals(0xff112233, ((ColorDrawable) layout.getChildAt(0).getBackground()).getColor());
    }
}
