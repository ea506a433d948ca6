/*
 * Opens WalletRechargeDialogFragment on a FragmentActivity against a StubServer with 6101 logged
 * in and drives it through its views. These are the product RecyclerView (R.id.r), the pay-way
 * RecyclerView (R.id.q) and the pay text (R.id.v), plus package-visible fields such as payButton,
 * rootView, rechargeViewModel and selectedProductIndex. layOut measures and lays out each list by
 * hand so its view holders exist before findViewHolderForAdapterPosition is called. checkArt reads
 * which drawable resource a pay way's check icon was created from.
 */
package com.bx.basewallet.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.basewallet.R;
import com.bx.basewallet.model.RechargeType;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The recharge dialog as the gift panels open it: pick an amount, pay with Alipay, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletRechargeDialogFragmentTest {

    private StubServer server;
    private FragmentActivity activity;
    private WalletRechargeDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Lux is initialized before the dialog is shown in this setUp.
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("6101", LoginType.Login);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = WalletRechargeDialogFragment.newInstance(RechargeType.BALANCE_RECHARGE, new Bundle());
        // Shown under the class's simple name as its tag. The products load asynchronously after
        // this, so each test first waits on payButton.
        dialog.show(activity.getSupportFragmentManager(), WalletRechargeDialogFragment.class.getSimpleName());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aChosenAmountPaidWithAlipayStaysUnpaid() {
        // payButton being present and enabled marks that the products have loaded.
        TestEnvironment.waitFor(() -> dialog.payButton != null && dialog.payButton.isEnabled());
        RecyclerView products = dialog.rootView.findViewById(R.id.r);
        layOut(products);
        // Taps position 1, the product later stored as "p30" and priced in the pay text as 30.
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Also waits for the pay source to be ALIPAY, the pay way selected by default.
        TestEnvironment.waitFor(() -> dialog.payButton.isEnabled() && "ALIPAY".equals(dialog.getRechargeSource()));
        TextView pay = dialog.rootView.findViewById(R.id.v);
        assertEquals("Pay ¥30", pay.getText().toString());
        // the picked amount's tile and the picked pay way's check show, and a tap on another way moves the check
        shadowOf(Looper.getMainLooper()).idle();
        layOut(products);
        // Only the tapped tile is selected: position 0 is off and position 1 is on.
        assertFalse(products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lLRechargeItemRoot).isSelected());
        assertTrue(products.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lLRechargeItemRoot).isSelected());
        RecyclerView payWays = dialog.rootView.findViewById(R.id.q);
        layOut(payWays);
        // Position 0 starts checked. Tapping position 1 moves the check, and tapping 0 again
        // restores ALIPAY before paying.
        assertEquals(R.drawable.wallet_ic_recharge_checked, checkArt(payWays, 0));
        assertEquals(R.drawable.wallet_ic_recharge_unchecked, checkArt(payWays, 1));
        payWays.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(payWays);
        assertEquals(R.drawable.wallet_ic_recharge_unchecked, checkArt(payWays, 0));
        assertEquals(R.drawable.wallet_ic_recharge_checked, checkArt(payWays, 1));
        payWays.findViewHolderForAdapterPosition(0).itemView.performClick();

        pay.performClick();
        // Paying is asynchronous, so this waits for the view model's pay status.
        TestEnvironment.waitFor(() -> dialog.rechargeViewModel.getPayStatusLiveData().getValue() != null);

        assertEquals("1", dialog.rechargeViewModel.getPayStatusLiveData().getValue());
        // Exactly one order exists, so the first value from the iterator is that order.
        assertEquals(1, server.state.rechargeOrders.size());
        Map<String, Object> order = server.state.rechargeOrders.values().iterator().next();
        assertEquals("p30", order.get("productId"));
        assertEquals("WAIT_PAY", order.get("state"));
        assertNull(server.state.walletBalances.get("6101"));
        // The dialog is still added after the unpaid result, so it did not dismiss itself.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void theDefaultProductIsPickedAndAnUnpayableAmountKeepsPayOff() {
        // Appends p0 with price and amount "0", marked as the default. The dialog was already
        // shown, so this relies on the product list being fetched after this line.
        Map<String, Object> free = product("p0", "0", "0");
        free.put("defaultSelected", 1);
        server.state.rechargeProducts.add(free);
        // Waits until the pay button's text equals the given string, which marks that the default
        // product was applied.
        TestEnvironment.waitFor(() -> dialog.payButton != null && "请选择充值金额".contentEquals(dialog.payButton.getText()));

        // Index 2 is where the appended product lands after the two products already in the list.
        assertEquals(2, dialog.selectedProductIndex);
        assertEquals("p0", dialog.getSourceTag());
        assertFalse(dialog.payButton.isEnabled());
        // The button is disabled, so the click creates no order.
        dialog.payButton.performClick();
        assertTrue(server.state.rechargeOrders.isEmpty());
    }

    private static Map<String, Object> product(String id, String price, String amount) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", id);
        product.put("price", price);
        product.put("amount", amount);
        return product;
    }

    private static int checkArt(RecyclerView payWays, int position) {
        ImageView check = payWays.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iVSelectState);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 high, then lays out at the measured height so
     * the visible holders are bound.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
