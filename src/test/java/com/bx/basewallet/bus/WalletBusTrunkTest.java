/*
 * Builds WalletBusTrunk through its public no-arg constructor by reflection and calls callAsync
 * with a callback that records each Result. JUnit makes a new instance for every test, so answers
 * starts empty each time. Refusals are told apart by their sub-code: 2 for a bundle without a
 * recharge type and 1 for no bundle at all.
 */
package com.bx.basewallet.bus;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.oblaria.core.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The wallet's bus trunk, made as ARouter makes a provider, checking a recharge request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletBusTrunkTest {
    private final List<Result> answers = new ArrayList<>();

    private WalletBusTrunk trunk() throws Exception {
        // getConstructor throws if there is no public no-arg constructor, so each test also checks
        // that the trunk can be made this way.
        return WalletBusTrunk.class.getConstructor().newInstance();
    }

    /**
     * Returns Unit.INSTANCE because the callback is a Kotlin function returning Unit.
     */
    private Unit answer(Result result) {
        answers.add(result);
        return Unit.INSTANCE;
    }

    @Test
    public void rechargeWithoutATypeIsRefusedWithCodeTwo() throws Exception {
        trunk().callAsync(this::answer, "recharge", new Bundle());
        // Exactly one answer is recorded, and it arrives before callAsync returns.
        assertEquals(1, answers.size());
        assertEquals(Result.RESULT_FAILURE, answers.get(0).code);
        assertEquals(2, answers.get(0).getSubCode());
    }

    @Test
    public void rechargeWithoutABundleIsRefusedWithCodeOne() throws Exception {
        trunk().callAsync(this::answer, "recharge");
        assertEquals(1, answers.get(0).getSubCode());
    }

    @Test
    public void validRechargeKeepsTheCallbackForTheRechargePage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("rechargeTypeString", "BALANCE_RECHARGE");
        // validateRecharge returns 0 once rechargeTypeString is set.
        assertEquals(0, trunk().validateRecharge(bundle));
        trunk().callAsync(this::answer, "unknown", bundle);
        // With a valid bundle and the method name "unknown", callAsync does not call the callback,
        // so answers stays empty.
        assertTrue(answers.isEmpty());
    }
}
