package com.bx.basewallet.recharge;

import android.text.TextUtils;

import com.bx.basewallet.model.UserNickAndAvatarResponse;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;

import org.jetbrains.annotations.Nullable;

/**
 * Subscriber for viewModel.userInfo. Both fields must be set before subscribing. Failures show any
 * message as a toast; errors do not.
 */
public class RechargeViewModel$11 extends ResultSubscriber<UserNickAndAvatarResponse> {
    public String userId;
    public RechargeViewModel viewModel;

    @Override
    public void onSuccesses(@Nullable UserNickAndAvatarResponse data) {
        AppMethodBeat.i(2341);
        super.onSuccesses(data);
        handleUserInfo(data);
        AppMethodBeat.o(2341);
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String message) {
        AppMethodBeat.i(2339);
        super.onFailure(code, message);
        viewModel.userInfo.setValue(null);
        if (!TextUtils.isEmpty(message)) {
            LuxToast.showShortWithoutIcon(message);
        }
        AppMethodBeat.o(2339);
    }

    @Override
    public void onError(Throwable err) {
        AppMethodBeat.i(2340);
        super.onError(err);
        viewModel.userInfo.setValue(null);
        AppMethodBeat.o(2340);
    }

    public void handleUserInfo(@Nullable UserNickAndAvatarResponse data) {
        AppMethodBeat.i(2337);
        if (data != null) {
            // Keeps the returned nickname and avatar but replaces the user id with the userId
            // field, so the stored value always carries the id that was requested.
            UserNickAndAvatarResponse newInfo = data.copy(data.getNickname(), data.getAvatar(),  userId);
            viewModel.userInfo.setValue(newInfo);

        } else {
            viewModel.userInfo.setValue(null);
        }
        AppMethodBeat.o(2337);
    }
}
