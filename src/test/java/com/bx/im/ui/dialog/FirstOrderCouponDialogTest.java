/*
 * Shows the first-order coupon dialog from the global message observer over a screen that is
 * already open. The lifecycle manager is registered, and a FragmentActivity is built and resumed.
 * A prize of type "3" with four coupons is passed to showFirstOrderCoupon. After the main looper
 * runs the posted work, the dialog must be the activity's first fragment. It lists three of the
 * four coupons, shows string L in W8, and is removed when G2 is clicked.
 */
package com.bx.im.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.baseim.model.CouponBean;
import com.bx.baseim.model.PrizeInfoBean;
import com.bx.im.GlobalMessageObserver;
import com.bx.im.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A first-order prize the IM hands on: the coupon dialog over the open screen, at most three coupons, closed by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstOrderCouponDialogTest {

    @Test
    public void aCouponPrizeShowsAtMostThreeCouponsOverTheOpenScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // Registered before the screen is built; the dialog is later looked up on that screen's
        // fragment manager.
        AppLifecycleManager.getInstance().register(app);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PrizeInfoBean prize = new PrizeInfoBean();
        prize.type = "3";
        prize.coupon = new ArrayList<>();
        // Four coupons, one more than the three the dialog is expected to list.
        for (int i = 1; i <= 4; i++) {
            CouponBean coupon = new CouponBean();
            coupon.couponName = "coupon " + i;
            coupon.money = String.valueOf(i);
            prize.coupon.add(coupon);
        }
        GlobalMessageObserver.showFirstOrderCoupon(prize);
        // Showing and dismissing the dialog happen through posted fragment work, so the main
        // looper is drained after each.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) relies on the dialog being the only fragment on the screen.
        FirstOrderCouponDialog dialog = (FirstOrderCouponDialog) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView coupons = dialog.requireView().findViewById(R.id.e5);
        assertEquals(3, coupons.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.L), ((TextView) dialog.requireView().findViewById(R.id.W8)).getText().toString());

        dialog.requireView().findViewById(R.id.G2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close click and a drained looper, the dialog is no longer attached.
        assertFalse(dialog.isAdded());
    }
}
