package com.bx.user.controler.edituserinfo.viewmodel;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;

public class EditUserInfoViewModel$5 extends ResultSubscriber {
    public Context context;
    public EditUserInfoViewModel viewModel;

    /**
     * A save result always reloads the profile with the stored context, whatever the Boolean says,
     * including false or null.
     */
    public void onSaveSuccess(@Nullable Boolean response) {
        AppMethodBeat.i(8231);
        super.onSuccesses(response);
        viewModel.loadUserProfile(context);
        AppMethodBeat.o(8231);
    }

    @Override
    public void onSuccesses(@Nullable Object o) {
        AppMethodBeat.i(8232);
        onSaveSuccess((Boolean) o);
        AppMethodBeat.o(8232);
    }
}
