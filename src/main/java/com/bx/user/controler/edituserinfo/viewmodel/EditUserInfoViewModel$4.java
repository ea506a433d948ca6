package com.bx.user.controler.edituserinfo.viewmodel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.model.ProvinceCityMo;
import com.elralix.net.lift.ResultSubscriber;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Writes each city list into the cache under provinceName before handing it to cities. Both public
 * fields must be set before a result arrives.
 */
public class EditUserInfoViewModel$4 extends ResultSubscriber {

    public String provinceName;
    public EditUserInfoViewModel viewModel;

    public void onCitiesLoaded(@Nullable List<ProvinceCityMo> response) {
        AppMethodBeat.i(8226);
        super.onSuccesses(response);
        EditUserInfoViewModel.cityCacheOf(viewModel).put(provinceName, response);
        EditUserInfoViewModel.citiesOf(viewModel).setValue(response);
        AppMethodBeat.o(8226);
    }

    @Override
    public void onSuccesses(@Nullable Object o) {
        AppMethodBeat.i(8227);
        onCitiesLoaded((List) o);
        AppMethodBeat.o(8227);
    }
}
