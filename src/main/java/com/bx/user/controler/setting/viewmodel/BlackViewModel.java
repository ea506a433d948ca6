/*
 * Wraps one user request for a screen. blockUser passes a non-empty user id and a fixed second
 * argument to BxUserApi.updateBlacklist, and returns the LiveData that the base class's
 * subscribeResultNoTag builds from that call.
 */
package com.bx.user.controler.setting.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bx.baseuser.repository.user.BxUserApi;
import com.bx.core.base.viewmodel.BXBaseViewModel;
import com.bx.core.net.ApiResponse;
import com.bx.soraka.trace.core.AppMethodBeat;

public class BlackViewModel extends BXBaseViewModel {

    public BlackViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ApiResponse<String>> blockUser(String uid) {
        AppMethodBeat.i(8442);
        // A null or empty uid returns null instead of LiveData, so callers must check before
        // observing.
        if (TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(8442);
            return null;
        }
        LiveData<ApiResponse<String>> liveData = subscribeResultNoTag(BxUserApi.updateBlacklist(uid, 0));
        AppMethodBeat.o(8442);
        return liveData;
    }
}
