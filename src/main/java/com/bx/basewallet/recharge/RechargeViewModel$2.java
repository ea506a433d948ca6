package com.bx.basewallet.recharge;

import com.bx.basewallet.model.RechargeBanner;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Handles success only. On failure or error banners keeps its previous value, unlike the other
 * subscribers here, which reset to null.
 */
public class RechargeViewModel$2 extends ResultSubscriber<List<RechargeBanner>> {
    public RechargeViewModel viewModel;

    @Override
    public void onSuccesses(@Nullable List<RechargeBanner> data) {
        AppMethodBeat.i(2344);
        super.onSuccesses(data);
        handleBanners(data);
        AppMethodBeat.o(2344);
    }

    public void handleBanners(@Nullable List<RechargeBanner> data) {
        AppMethodBeat.i(2342);
        viewModel.banners.setValue(data);
        AppMethodBeat.o(2342);
    }
}
