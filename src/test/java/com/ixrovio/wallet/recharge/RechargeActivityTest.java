/*
 * Walks from the wallet into recharge and places an order. A signed-in user with a diamond balance
 * opens the wallet by route and taps its recharge button, and the recharge screen is built from
 * the started intent. After the stub's three products and two pay ways load, the test picks the
 * second of each and pays. It then checks that the stub holds one order waiting for payment on
 * that pay way for 3000, and that no wallet balance was written. layOut gives the window a fixed
 * size so the lists lay out rows that can be clicked.
 */
package com.ixrovio.wallet.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.wallet.R;
import com.ixrovio.wallet.wealth.WealthActivity;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

/** The recharge (route /recharge/entry, from the wallet): an amount and a pay way picked, paid unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        // The app's module init starts Lux (its icon fonts read the app context); the tests' plain application does not.
        com.velvatra.lux.Lux.init(app, null);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aPickedAmountAndPayWayMakeAnUnpaidOrder() {
        server.unibase.signIn("3501", "Ann");
        server.unibase.sessions.put("token-3501", "3501");
        JsonObject account = new JsonObject();
        account.addProperty("diamondAmount", 120);
        server.unibase.accounts.put("3501", account);
        AccountService.getInstance().login("3501", LoginType.Login);

        ARouter.getInstance().build("/wallet/entry").navigation(app);
        // Robolectric does not start activities from intents, so the route's intent is taken from
        // the shadow and built here. The recharge screen is built the same way below.
        WealthActivity wallet = Robolectric.buildActivity(WealthActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        wallet.findViewById(R.id.btnChatRoomRecharge).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
        RecyclerView products = screen.findViewById(R.id.rvRecharge);
        RecyclerView payWays = screen.findViewById(R.id.rvPayMethod);
        // the server's own products and pay ways
        TestEnvironment.waitFor(() -> products.getAdapter().getItemCount() == 3 && payWays.getAdapter().getItemCount() == 2);

        // Without this layout pass the lists have no laid-out rows, and getChildAt(1) would return
        // nothing to click.
        layOut(screen.getWindow().getDecorView());
        products.getChildAt(1).performClick();
        payWays.getChildAt(1).performClick();
        TextView pay = screen.findViewById(R.id.btnRecharge);
        // the button reads the tile's price in yuan (the product's 3000 fen), the picked tile is marked
        assertEquals("支付¥30", pay.getText().toString());
        // A second pass lets the lists rebind after the clicks, so the view holders read below
        // show the new selection.
        layOut(screen.getWindow().getDecorView());
        assertFalse(products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlRecharge).isSelected());
        assertTrue(products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlRecharge).isSelected());
        assertEquals(View.VISIBLE, products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelected).getVisibility());
        pay.performClick();

        // Exactly one order is expected. The first stored order is then read, and its amount
        // equals the 3000 product price.
        TestEnvironment.waitFor(() -> server.media.payOrders.size() == 1);
        Map<String, Object> order = server.media.payOrders.values().iterator().next();
        assertEquals("WAIT_PAY", order.get("status"));
        assertEquals("ALIPAY", order.get("channel"));
        assertEquals(3000L, order.get("amount"));
        // A null balance shows that making the order credited nothing to the user's wallet.
        assertNull(server.state.walletBalances.get("3501"));
    }

    /**
     * Measures the view at exactly 1080 by 1920 and lays it out in that box, so RecyclerViews
     * create and place their visible rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
