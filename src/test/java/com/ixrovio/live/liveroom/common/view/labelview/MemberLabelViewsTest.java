/*
 * Binds one CommonLabelBean into a FansClubLabelView, a NobleView and a MedalLabelView, and checks
 * each view's first child. The fans badge text joins the level and the club name with a space, and
 * its width wraps when the view is passed width 0. The noble image takes the passed 38x16 as dp,
 * and the medal image also wraps when passed width 0.
 */
package com.ixrovio.live.liveroom.common.view.labelview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovio.baselive.user.model.CommonLabelBean;
import com.velvatra.util.base.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member-row labels: the fans club badge reads the club's level and name; an image badge takes the row's dp sizes, width 0 wrapping. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberLabelViewsTest {

    @Test
    public void fansClubBadgeAndImageBadgesFollowTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLabelBean bean = new CommonLabelBean();
        bean.setFansClubName("星光团");
        bean.setFansLevel(7);
        bean.setUrl("https://img.example/noble.png");

        FansClubLabelView fans = new FansClubLabelView(activity);
        // Width 0 with height 42: the assertion below shows that 0 yields WRAP_CONTENT rather than
        // a zero-width view.
        fans.bindData(0, 42, 3f, bean);
        TextView text = (TextView) fans.getChildAt(0);
        // Level 7, one space, then the club name gives the expected text.
        assertEquals("7 星光团", text.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getLayoutParams().width);

        NobleView noble = new NobleView(activity);
        // The nonzero width 38 is converted as dp, unlike the 0 passed above.
        noble.bindData(38, 16, 3f, bean);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noble.getChildAt(0).getLayoutParams();
        assertEquals(ScreenUtil.dp2px(38f), params.width);
        assertEquals(ScreenUtil.dp2px(16f), params.height);

        MedalLabelView medal = new MedalLabelView(activity);
        // MedalLabelView takes a URL string directly rather than the bean.
        medal.bindData(0, 16, 3f, "https://img.example/medal.png");
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, medal.getChildAt(0).getLayoutParams().width);
    }
}
